/*
 * Compose screens for mail automation: a template editor, a rule list with a global stop switch,
 * per-rule dry-run or live toggles and daily limits, and an activity log with filtering, sharing
 * and clearing. Reads come through rememberQuery blocks that call AutoStore, each seeded with an
 * empty or zero initial value. Writes run in coroutines on Dispatchers.IO against AutoStore or
 * MailPrefs, and rule changes then call Scheduler.armAutomation. Each dialog is driven by a
 * saveable state value whose empty or false value means the dialog is closed.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import `fun`.harshit.keelmail.core.AutoVars
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.LiveSwitch
import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.core.OnEventStart
import `fun`.harshit.keelmail.core.OnExternal
import `fun`.harshit.keelmail.core.OnNoReply
import `fun`.harshit.keelmail.core.OnSchedule
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.RuleRow
import `fun`.harshit.keelmail.core.ScheduleCalc
import `fun`.harshit.keelmail.core.SendCounts
import `fun`.harshit.keelmail.core.Template
import `fun`.harshit.keelmail.data.AutoLogRow
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.work.Scheduler
import java.time.ZoneId
import java.util.UUID
import app.ui.AppContext
import app.ui.AppIcons
import app.ui.AppButton as ButtonSecondary
import app.ui.Card
import app.ui.ChipRow
import app.ui.ConfirmDialog
import app.ui.Spacing as Dimens
import app.ui.EmptyState
import app.ui.AppTextField as FormField
import app.ui.ListDetail
import app.ui.FormField as ListRow
import app.ui.LocalSnacks as LocalSnackHost
import app.ui.PrefsIntField
import app.ui.ScreenHeader
import app.ui.DsChip as SelectChip
import app.ui.ToggleSwitch
import app.ui.currentWindowSize
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the stored templates with how many rules use each, and edits one in a dialog that stays
 * open while editId is non-empty.
 */
@Composable
fun TemplatesScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val snack = LocalSnackHost.current
    val templates by rememberQuery(initial = emptyList<MailTemplate>()) { AutoStore.templates() }
    // Maps each template id to the list returned by AutoStore.templateUsers, so the row can show
    // its size, or 0 when an id has no entry.
    val usage by rememberQuery(initial = emptyMap<String, List<String>>()) {
        AutoStore.templates().associate { it.id to AutoStore.templateUsers(it.id) }
    }
    // Empty means no dialog. A fresh UUID means a new template, and an id from the list means
    // editing that template; rememberSaveable keeps the open editor through configuration changes.
    var editId by rememberSaveable { mutableStateOf("") }
    var name by rememberSaveable { mutableStateOf("") }
    var subject by rememberSaveable { mutableStateOf("") }
    var body by rememberSaveable { mutableStateOf("") }
    var html by rememberSaveable { mutableStateOf(false) }
    // Built once per entry into composition, so the subject preview does not change its sample
    // values on every recomposition.
    val sample = remember { AutoVars.sample(System.currentTimeMillis(), ZoneId.systemDefault()) }

    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader("Templates", onBack = onBack)
        Column(modifier = Modifier.verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.screen, vertical = Dimens.gap),
            verticalArrangement = Arrangement.spacedBy(Dimens.gap)) {
            Text("A template is a subject and message that several rules can send. Changing one puts the rules that use it back in dry run.",
                color = AppContext.theme().muted, style = AppContext.theme().type.bodySmall)
            // The random id matches no stored template, which makes the dialog title read "New
            // template" and hides the delete button; the fields are cleared so no earlier edit
            // leaks in.
            ButtonSecondary("New template", onClick = {
                editId = UUID.randomUUID().toString(); name = ""; subject = ""; body = ""; html = false
            }, icon = AppIcons.Add)

            if (templates.isEmpty()) EmptyState("📝", "No templates", body = "Rules can also hold their text themselves.")
            templates.forEach { template ->
                val used = usage[template.id]?.size ?: 0
                // Tapping copies the stored fields into the editor state; the stored template is
                // only changed when Save runs.
                ListRow(title = template.name.ifBlank { "(unnamed)" },
                    subtitle = "${template.subject.ifBlank { "(no subject)" }}  ·  $used rule(s)",
                    onClick = {
                        editId = template.id; name = template.name; subject = template.subject
                        body = template.body; html = template.html
                    },
                    showArrow = true)
            }
        }
    }

    if (editId.isNotEmpty()) {
        // New and existing templates are told apart only by whether editId is present in the
        // loaded list.
        val saveLabel = if (templates.any { it.id == editId }) "Edit template" else "New template"
        ConfirmDialog(
            title = saveLabel,
            onDismiss = { editId = "" },
            confirmText = "Save",
            onConfirm = {
                if (name.isBlank()) {
                    // The name is checked first, and the dialog stays open with the typed text
                    // kept.
                    snack.show("Give the template a name.", null, null)
                } else {
                    // The subject's problems come before the body's, and only the first one is
                    // reported; an empty combined list lets the save go ahead.
                    val problem = (Template.check(subject) + Template.check(body)).firstOrNull()
                    if (problem != null) {
                        snack.show("Template problem: $problem", null, null)
                    } else {
                        // The dialog closes only after the IO write returns, and the snackbar and
                        // state change then run back on the composition scope.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                // Only the name is trimmed; the subject and body are stored
                                // exactly as typed.
                                AutoStore.saveTemplate(MailTemplate(id = editId, name = name.trim(),
                                    subject = subject, body = body, html = html))
                            }
                            snack.show("Template saved.", null, null)
                            editId = ""
                        }
                    }
                }
            },
            content = {
                Column(verticalArrangement = Arrangement.spacedBy(Dimens.gap)) {
                    FormField(value = name, onValueChange = { name = it }, label = "Name")
                    FormField(value = subject, onValueChange = { subject = it }, label = "Subject")
                    FormField(value = body, onValueChange = { body = it }, label = "Message", minLines = 5)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text("HTML message", modifier = Modifier.weight(1f))
                        ToggleSwitch(html) { html = it }
                    }
                    // Preview of the subject with sample values filled in
                    Text(AutoVars.render(subject, sample), color = AppContext.theme().muted,
                        style = AppContext.theme().type.bodySmall)
                    // The id is copied before editId is cleared, because clearing closes the
                    // dialog and the launched block would otherwise read an empty id.
                    if (templates.any { it.id == editId }) ButtonSecondary("Delete template", onClick = {
                        val id = editId; editId = ""; scope.launch(Dispatchers.IO) { deleteTemplateAction(id) }
                    })
                }
            }
        )
    }
}

/**
 * Shows the rule list and the rule editor through ListDetail; a non-empty keelCommand selects the
 * editor pane.
 */
@Composable
fun AutomationsScreen(
    keelCommand: String,
    onSetupStep: (String) -> Unit,
    onBack: () -> Unit,
    onOpenTemplates: () -> Unit,
    onOpenHistory: () -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val snack = LocalSnackHost.current
    // At 600 dp width or more the list-detail area gets extra horizontal pane padding.
    val wide = currentWindowSize().widthDp >= 600
    val rules by rememberQuery(initial = emptyList<RuleRow>()) { AutoStore.rules() }
    val counts by rememberQuery(initial = SendCounts(0, 0, 0)) {
        AutoStore.counts("", "", System.currentTimeMillis())
    }
    // Held in local state so the switch moves at once while the preference write runs on IO.
    var kill by rememberSaveable { mutableStateOf(MailPrefs.automationKill) }
    // The id of a rule waiting for live-sending confirmation; empty means no confirmation dialog.
    var switchLive by rememberSaveable { mutableStateOf("") }
    var runPreset by rememberSaveable { mutableStateOf(false) }
    // Read when the screen composes; the four limit fields are seeded from it and each edit writes
    // a copy of this snapshot.
    val limits = MailPrefs.autoLimits
    var perRule by rememberSaveable { mutableIntStateOf(limits.rulePerDay) }
    var perAccount by rememberSaveable { mutableIntStateOf(limits.accountPerDay) }
    var perDay by rememberSaveable { mutableIntStateOf(limits.globalPerDay) }
    var recipients by rememberSaveable { mutableIntStateOf(limits.maxRecipients) }
    var liveDefault by rememberSaveable { mutableStateOf(MailPrefs.flowLive) }

    // The user's own addresses from identities and accounts, de-duplicated;
    // DryRun.externalRecipients uses them to find recipients outside the user's accounts.
    fun own(): List<String> =
        (MailStore.identities().map { it.address } + MailStore.accounts().map { it.email }).distinct()

    // Saves first and re-arms second, in one IO coroutine, so the scheduler is armed after the
    // changed rule is stored.
    fun store(rule: Rule) = scope.launch(Dispatchers.IO) {
        AutoStore.saveRule(rule)
        Scheduler.armAutomation(ctx)
    }

    // Re-arms a rule when it is switched on, so it does not fire for what happened while it was off.
    fun setEnabled(rule: Rule, enabled: Boolean) = store(rule.copy(enabled = enabled,
        armedMs = if (enabled && !rule.enabled) System.currentTimeMillis() else rule.armedMs))

    // Switching off skips every check and goes straight back to dry run. Switching on asks
    // DryRun.liveSwitch on IO: a refusal shows its reason, NeedsConfirm opens the confirmation
    // dialog below through switchLive, and Ok stores the returned rule.
    fun setLive(rule: Rule, live: Boolean) {
        if (!live) {
            store(DryRun.backToDryRun(rule))
            return
        }
        scope.launch {
            when (val result = withContext(Dispatchers.IO) { DryRun.liveSwitch(rule) }) {
                is LiveSwitch.Refused -> snack.show(result.reason, null, null)
                is LiveSwitch.NeedsConfirm -> switchLive = rule.id
                is LiveSwitch.Ok -> store(result.rule)
            }
        }
    }

    val list: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.screen, vertical = Dimens.gap),
            verticalArrangement = Arrangement.spacedBy(Dimens.gap)
        ) {
            Text("New rules start in dry run: they show what they would do, and send nothing, until you enable " +
                "real sending for each one.", style = AppContext.theme().type.body, color = AppContext.theme().muted)

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Stop everything", style = AppContext.theme().type.body, modifier = Modifier.weight(1f))
                // The local state changes first for the UI; the preference write and the scheduler
                // re-arm then run in that order on IO.
                ToggleSwitch(kill) { on ->
                    kill = on
                    scope.launch(Dispatchers.IO) {
                        MailPrefs.automationKill = on
                        Scheduler.armAutomation(ctx)
                    }
                }
            }

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Real sending by default for new rules", style = AppContext.theme().type.bodySmall,
                    color = AppContext.theme().muted, modifier = Modifier.weight(1f))
                // This preference is written directly in the click handler, not on IO, and nothing
                // is re-armed.
                ToggleSwitch(liveDefault) { on ->
                    liveDefault = on
                    MailPrefs.flowLive = on
                }
            }

            if (rules.isEmpty()) {
                EmptyState("⚙️", "Keel can watch for promises", body = "Quiet next to nothing until you start a rule.")
            }
            rules.forEach { row ->
                Card {
                    ListRow(
                        title = row.rule.name,
                        subtitle = nextRunText(row) ?: "",
                        onClick = { onSetupStep(row.rule.id) },
                        trailing = { ToggleSwitch(row.rule.enabled && !kill) { on -> setEnabled(row.rule, on) } }
                    )
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(if (row.rule.liveSend) "Live sending" else "Dry run",
                            style = AppContext.theme().type.bodySmall, color = AppContext.theme().muted,
                            modifier = Modifier.weight(1f))
                        // Shows the rule's stored liveSend flag; a switch-on that needs
                        // confirmation leaves it unchanged until the dialog is confirmed.
                        ToggleSwitch(row.rule.liveSend) { on -> setLive(row.rule, on) }
                    }
                }
            }

            ButtonSecondary("Start from a preset", onClick = { runPreset = true })

            Text("Limits", style = AppContext.theme().type.label)
            // Compares today's global count from AutoStore.counts with the limit currently typed
            // on screen.
            Text("Today: ${counts.global} of $perDay for all automations",
                style = AppContext.theme().type.bodySmall, color = AppContext.theme().muted)
            // Each limit field writes all four on-screen values over the snapshot, so one edit
            // also saves the other three as shown, and any other fields keep their snapshot
            // values.
            PrefsIntField("Per rule a day", perRule) {
                perRule = it
                MailPrefs.autoLimits = limits.copy(rulePerDay = perRule, accountPerDay = perAccount,
                    globalPerDay = perDay, maxRecipients = recipients)
            }
            PrefsIntField("Per account mail a day", perAccount) {
                perAccount = it
                MailPrefs.autoLimits = limits.copy(rulePerDay = perRule, accountPerDay = perAccount,
                    globalPerDay = perDay, maxRecipients = recipients)
            }
            PrefsIntField("All automations mail a day", perDay) {
                perDay = it
                MailPrefs.autoLimits = limits.copy(rulePerDay = perRule, accountPerDay = perAccount,
                    globalPerDay = perDay, maxRecipients = recipients)
            }
            PrefsIntField("Recipients per mail", recipients) {
                recipients = it
                MailPrefs.autoLimits = limits.copy(rulePerDay = perRule, accountPerDay = perAccount,
                    globalPerDay = perDay, maxRecipients = recipients)
            }

            ButtonSecondary("Activity log", onClick = onOpenHistory)
            ButtonSecondary("Templates", onClick = onOpenTemplates)
        }
    }
    val detail: @Composable () -> Unit = {
        RuleEditorScreen(keelCommand, onSetupStep)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader("Automations", onBack = onBack)
        // The padding is zero on narrow screens, so single-pane layouts run edge to edge.
        ListDetail(keelCommand.isNotEmpty(), list, detail,
            Modifier.padding(horizontal = if (wide) Dimens.pane else 0.dp))
    }

    // The dialog appears only while switchLive names a rule still in the loaded list; if that rule
    // is gone, no dialog shows even though switchLive stays set.
    val rule = rules.firstOrNull { it.rule.id == switchLive }?.rule
    if (rule != null) {
        // Listed one per line in the message so the user sees every outside address before
        // confirming.
        val external = DryRun.externalRecipients(rule, own())
        ConfirmDialog(
            title = "Run \"${rule.name}\" for real?",
            onDismiss = { switchLive = "" },
            confirmText = "Run for real",
            onConfirm = {
                store(DryRun.confirmLive(rule, System.currentTimeMillis()))
                switchLive = ""
            },
            message = "This rule will really send mail to addresses outside your accounts, without asking each time:\n" +
                external.joinToString("\n") { "  $it" } + "\n\n" +
                "Limits: ${limits.rulePerDay} a day for this rule, ${limits.globalPerDay} for all " +
                "automations, at most ${limits.maxRecipients} recipients per mail. Switch it back to dry " +
                "run at any time.",
            destructive = true
        )
    }

    // A picker with no cancel button; choosing a recipe closes it and hands the recipe's setupTab
    // to onSetupStep.
    if (runPreset) {
        ConfirmDialog(
            title = "Start from a preset",
            onDismiss = { runPreset = false },
            confirmText = "Close",
            onConfirm = { runPreset = false },
            dismissText = null,
            content = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(Dimens.gap)) {
                    PresetRecipes.catalog.forEach { recipe ->
                        ListRow(title = recipe.name, onClick = {
                            runPreset = false
                            onSetupStep(recipe.setupTab)
                        })
                    }
                }
            }
        )
    }
}

/** What a rule actually did, and why. */
@Composable
fun AutomationLogScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // Loads at most 400 rows; the filter chips below only narrow this loaded list and fetch
    // nothing more.
    val rows by rememberQuery(initial = emptyList<AutoLogRow>()) { AutoStore.logs(null, 400) }
    var filter by rememberSaveable { mutableStateOf("all") }
    // The id of the one expanded row, or -1 for none; tapping the open row closes it, and tapping
    // another moves the expansion.
    var open by rememberSaveable { mutableStateOf(-1L) }
    var confirmClear by rememberSaveable { mutableStateOf(false) }
    // A row can match more than one filter: a dry run with result "blocked" shows under "dry" and
    // under "problems", and "all" or any unknown key shows everything.
    val shown = rows.filter {
        when (filter) {
            "real" -> !it.dry
            "dry" -> it.dry
            "problems" -> it.result == "error" || it.result == "blocked" || it.result == "skipped"
            else -> true
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader("Activity log", onBack = onBack, actions = {
            TextButton(onClick = { shareLog(scope, ctx) }) { Text("Share") }
            TextButton(onClick = { confirmClear = true }) { Text("Clear") }
        })
        ChipRow(Modifier.padding(horizontal = Dimens.screen)) {
            listOf("all", "real", "dry", "problems").forEach { key ->
                SelectChip(key, selected = filter == key, onClick = { filter = key })
            }
        }
        Text(
            "Kept for 30 days. Every row names the rule, what fired it and the result.",
            modifier = Modifier.padding(horizontal = Dimens.screen, vertical = Dimens.gapSmall),
            color = AppContext.theme().muted, style = AppContext.theme().type.label
        )
        if (shown.isEmpty()) {
            EmptyState("📜", "Nothing logged", body = "Runs of your rules, real and dry, appear here.")
        } else {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.screen, vertical = Dimens.gap),
                verticalArrangement = Arrangement.spacedBy(Dimens.gapSmall)
            ) {
                // The results done, sent and skipped are muted, dry-run uses the accent, and every
                // other result, such as error or blocked, uses the danger color.
                shown.forEach { row ->
                    val color = when (row.result) {
                        "done" -> AppContext.theme().muted
                        "sent" -> AppContext.theme().muted
                        "dry-run" -> AppContext.theme().accent
                        "skipped" -> AppContext.theme().muted
                        else -> AppContext.theme().danger
                    }
                    ListRow(
                        title = row.ruleName + if (row.action == "-") "" else "  ·  ${row.action}",
                        subtitle = Fmt.full(row.atMs) + "  ·  " + row.trigger +
                            (if (row.source.isNotBlank() && row.source != row.trigger) " via ${row.source}" else "") +
                            "  ·  " + row.result + if (row.dry) " (dry run)" else "",
                        onClick = { open = if (open == row.id) -1L else row.id },
                        trailing = {
                            Text(row.result, color = color, style = AppContext.theme().type.label)
                        }
                    )
                    // The expanded card shows only non-blank detail, error and preview text, but
                    // always the run id line.
                    if (open == row.id) {
                        Card {
                            if (row.detail.isNotBlank()) Text(row.detail, style = AppContext.theme().type.body)
                            if (row.error.isNotBlank()) Text(
                                row.error, color = AppContext.theme().danger, style = AppContext.theme().type.body
                            )
                            if (row.preview.isNotBlank()) Text(
                                row.preview, color = AppContext.theme().muted, style = AppContext.theme().type.bodySmall
                            )
                            Text(
                                "Run " + row.runId +
                                    "  ·  automated mail carries X-Keelmail-Automation and Auto-Submitted headers",
                                color = AppContext.theme().muted, style = AppContext.theme().type.label
                            )
                        }
                    }
                }
            }
        }
    }

    // Clearing runs on IO after the dialog closes; the list changes only when the query result is
    // refreshed.
    if (confirmClear) {
        ConfirmDialog(
            title = "Clear the log?",
            onDismiss = { confirmClear = false },
            confirmText = "Clear",
            onConfirm = {
                confirmClear = false
                scope.launch(Dispatchers.IO) { AutoStore.clearLog() }
            },
            message = "This removes the history shown here. Rate limit counters and the " +
                "one-reply-per-message memory stay.",
            destructive = true
        )
    }
}

/** Hands the log, as tab-separated text, to the share sheet. */
private fun shareLog(scope: CoroutineScope, ctx: Context) = scope.launch {
    // The export is read on IO, and the chooser is then started from the launching scope's
    // dispatcher with no chooser title.
    val text = withContext(Dispatchers.IO) { AutoStore.exportLog() }
    ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "Automation log").putExtra(Intent.EXTRA_TEXT, text), null))
}

/**
 * Builds the rule row subtitle; a null result becomes an empty subtitle.
 */
private fun nextRunText(row: RuleRow): String? {
    val trigger = row.rule.trigger
    if (trigger is OnSchedule) {
        // A schedule that ScheduleCalc reports as finished shows this text before any next time is
        // worked out.
        if (ScheduleCalc.finished(trigger.schedule, row.lastSlotMs)) return "Done (one-off)"
        // The next slot is counted from the last run slot, or from armedMs when the rule has never
        // run, so switching a rule on does not bring back slots from before it was armed; no next
        // slot gives null.
        val next = ScheduleCalc.nextAfter(trigger.schedule, row.lastSlotMs ?: row.rule.armedMs) ?: return null
        // A slot already in the past is shown as now: with next at 10:00 and the clock at 10:15,
        // the text shows 10:15.
        return "Next run: " + Fmt.when_(max(next, System.currentTimeMillis()))
    }
    // Every trigger kind other than the three named ones falls to the new-mail text.
    return when (trigger) {
        is OnNoReply -> "Checked after each sync and hourly"
        is OnEventStart -> "Before each invitation event you sent"
        is OnExternal -> "Waits for a link or broadcast"
        else -> "Runs when new mail arrives"
    }
}

/*
 * Builds the mail app's Compose sheets and dialogs. The mailbox panel lists fixed views, then each
 * enabled account with its folders and unread badges. The move sheet lists destination folders,
 * and the time sheet offers preset instants plus a custom date and time dialog. Lists come from
 * MailStore through rememberQuery, starting from the given initial value. Choices are reported
 * only through callbacks. The only state the sheets keep is whether a nested dialog is open and
 * the dialog's draft date, hour and minute. Each nested dialog clears its own open flag before
 * forwarding a pick.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.SnoozeTimes
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.MailStore
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import app.ui.AppContext as AppTheme
import app.ui.ButtonStyle as ButtonKind
import app.ui.ComposeScreens
import app.ui.Spacing as Dimens
import app.ui.AppIcons as PickerIcons

// ---------------------------------------------------------------------------
// Mailbox panel, content only. `MailboxSheet` wraps this in a sheet.
@Composable
fun MailboxPanel(
    scope: Scope,
    onPick: (Scope) -> Unit,
    onOutbox: () -> Unit,
    onSettings: () -> Unit,
    onAutomations: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unread count badge, capped at "999+"; no badge when there is nothing unread.
    fun badge(n: Int): (@Composable () -> Unit)? =
        if (n > 0) {
            { ComposeScreens.countBadge(text = if (n > 999) "999+" else n.toString()) }
        } else {
            // A zero or negative count returns null, which leaves the row with no trailing badge
            // at all.
            null
        }

    // Disabled accounts are dropped here. Their folders still come back from allFolders but are
    // never shown, because folders are only listed under an account in the loop below.
    val accounts by rememberQuery(initial = emptyList<Account>()) {
        MailStore.accounts().filter { it.enabled }
    }
    val folders by rememberQuery(initial = emptyList<Folder>()) { MailStore.allFolders() }
    val unread by rememberQuery(initial = emptyMap<String, Int>()) { MailStore.unreadByAccount() }
    // The outbox badge adds the queued outbox count to the number of drafts, so 2 queued plus 3
    // drafts shows 5.
    val outbox by rememberQuery(initial = 0) { MailStore.outboxCount() + MailStore.drafts().size }
    // The unified badge totals every value in the unread map. A total of 1200 shows as "999+".
    val unifiedUnread = unread.values.sum()

    Column(modifier.verticalScroll(rememberScrollState()).padding(bottom = Dimens.pad)) {
        ComposeScreens.sheetRow(
            label = "Unified inbox",
            icon = {
                ComposeScreens.glyph(
                    MailIcons.Inbox,
                    null,
                    tint = if (scope == Scope.Unified) AppTheme.current.accent else AppTheme.current.iconTint,
                )
            },
            trailing = badge(unifiedUnread),
            onClick = { onPick(Scope.Unified) },
        )
        ComposeScreens.sheetRow(
            label = "Starred",
            icon = { ComposeScreens.glyph(MailIcons.Star, null) },
            onClick = { onPick(Scope.Starred) },
        )
        ComposeScreens.sheetRow(
            label = "Snoozed",
            icon = { ComposeScreens.glyph(MailIcons.Snooze, null) },
            onClick = { onPick(Scope.Snoozed) },
        )
        ComposeScreens.sheetRow(
            label = "Outbox and drafts",
            icon = { ComposeScreens.glyph(MailIcons.Outbox, null) },
            trailing = badge(outbox),
            onClick = onOutbox,
        )
        ComposeScreens.sheetRow(
            label = "Automations",
            icon = { ComposeScreens.glyph(MailIcons.Automation, null) },
            onClick = onAutomations,
        )

        for (account in accounts) {
            // Folders sort by role rank first, then by lower-cased name. Folders of equal rank
            // named "archive" and "Billing" therefore list as archive, then Billing.
            val accountFolders = folders.filter { it.accountId == account.id }
                .sortedWith(compareBy<Folder>({ FolderRoles.rank(it.role) }, { it.name.lowercase() }))
            // A blank or whitespace-only account name falls back to the email address.
            val displayName = account.name.ifBlank { account.email }
            // Only account-scoped scopes can match an account. Unified, Starred and Snoozed never
            // mark an account as here, so with several accounts all of them start collapsed.
            val here = when (scope) {
                is Scope.AccountInbox -> scope.accountId == account.id
                is Scope.Folder -> scope.accountId == account.id
                else -> false
            }
            // Open the account expanded when it is the active one or the only one.
            val expanded = accounts.size == 1 || here
            ComposeScreens.accountToggle(
                title = displayName,
                subtitle = account.email,
                collapsible = true,
                expanded = expanded,
            ) {
                for (folder in accountFolders) {
                    // An inbox-role folder is highlighted in two cases: a Folder scope with its
                    // id, or an AccountInbox scope for this account. If an account had two
                    // inbox-role folders, both would light up under AccountInbox.
                    val isCurrent = (scope is Scope.Folder && scope.folderId == folder.id) ||
                        (folder.role == "inbox" && (scope as? Scope.AccountInbox)?.accountId == account.id)
                    // The tapped row maps an inbox-role folder to AccountInbox and any other
                    // folder to Folder. This matches the highlight rule above, so tapping the
                    // inbox and reopening the sheet marks that same row.
                    ComposeScreens.sheetRow(
                        label = FolderRoles.label(folder.role, folder.name),
                        icon = {
                            ComposeScreens.glyph(
                                if (folder.role == "inbox") MailIcons.Inbox else MailIcons.Folder,
                                null,
                                tint = if (isCurrent) AppTheme.current.accent else AppTheme.current.muted,
                            )
                        },
                        trailing = badge(folder.unread),
                        onClick = {
                            onPick(
                                if (folder.role == "inbox") Scope.AccountInbox(account.id)
                                else Scope.Folder(account.id, folder.id),
                            )
                        },
                    )
                }
                // An enabled account with no stored folders shows this note instead of an empty
                // group.
                if (accountFolders.isEmpty()) {
                    Text(
                        "Folders appear after the first sync.",
                        Modifier.padding(Dimens.pad),
                        color = AppTheme.current.muted,
                        style = AppTheme.current.type.caption,
                    )
                }
            }
        }
        // Settings sits after every account group, with a divider separating it from the list.
        ComposeScreens.sheetRow(
            label = "Settings",
            icon = { ComposeScreens.glyph(MailIcons.Settings, null) },
            onClick = onSettings,
            divider = true,
        )
    }
}

// Sheet wrapper around the mailbox panel.
@Composable
fun MailboxSheet(
    scope: Scope,
    onPick: (Scope) -> Unit,
    onOutbox: () -> Unit,
    onSettings: () -> Unit,
    onAutomations: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The panel is passed no modifier, so it keeps its own scroll and bottom padding inside the
    // sheet.
    ComposeScreens.sheetContent(onDismiss, null) {
        MailboxPanel(
            scope = scope,
            onPick = onPick,
            onOutbox = onOutbox,
            onSettings = onSettings,
            onAutomations = onAutomations,
        )
    }
}

// --------------------------------------------------------------------- move sheet
// Destination picker: the account's folders, minus the folder the message is in.
@Composable
fun MoveSheet(
    accountId: String,
    currentFolderId: Long?,
    onDismiss: () -> Unit,
    onPick: (Folder) -> Unit,
) {
    // The list uses the same rank-then-name order as the mailbox panel. It is keyed on accountId
    // when passed to rememberQuery.
    val folders by rememberQuery(accountId, initial = emptyList<Folder>()) {
        MailStore.folders(accountId)
            .sortedWith(compareBy<Folder>({ FolderRoles.rank(it.role) }, { it.name.lowercase() }))
    }
    ComposeScreens.sheetContent(onDismiss, null) {
        Text(
            "Move to",
            Modifier.padding(horizontal = Dimens.pad, vertical = Dimens.gap),
            style = AppTheme.current.type.title,
        )
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // A null currentFolderId equals no folder id, so every folder of the account is
            // listed.
            for (folder in folders.filter { it.id != currentFolderId }) {
                ComposeScreens.sheetRow(
                    label = FolderRoles.label(folder.role, folder.name),
                    icon = { ComposeScreens.glyph(MailIcons.Folder, null) },
                    onClick = { onPick(folder) },
                )
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Preset times for "Snooze until" / "Send later", plus a custom date and time entry.
@Composable
fun TimePresetSheet(
    title: String,
    sendMode: Boolean,
    onDismiss: () -> Unit,
    onPick: (Long) -> Unit,
) {
    // The zone and the current time are read again on each recomposition, so preset times follow
    // the moment the sheet was last composed.
    val zone = ZoneId.systemDefault()
    val now = LocalDateTime.now(zone)
    // sendMode switches between the send-later presets and the snooze presets. Both are computed
    // from the same now and zone.
    val options = if (sendMode) SnoozeTimes.sendPresets(now, zone) else SnoozeTimes.presets(now, zone)
    // Saving the flag keeps the custom dialog open across configuration changes.
    var custom by rememberSaveable { mutableStateOf(false) }
    ComposeScreens.sheetContent(onDismiss, null) {
        Text(
            title,
            Modifier.padding(horizontal = Dimens.pad, vertical = Dimens.gap),
            style = AppTheme.current.type.title,
        )
        // Each preset shows its label with its formatted instant as the subtitle. Tapping it
        // reports that instant in epoch milliseconds.
        for (option in options) {
            ComposeScreens.sheetRow(
                label = option.label,
                subtitle = Fmt.when_(option.atMs),
                icon = { ComposeScreens.glyph(MailIcons.Schedule, null) },
                onClick = { onPick(option.atMs) },
            )
        }
        ComposeScreens.sheetRow(
            label = "Pick date and time",
            icon = { ComposeScreens.glyph(MailIcons.Calendar, null) },
            onClick = { custom = true },
            divider = true,
        )
    }
    // Custom time starts one hour from now.
    if (custom) {
        // If now is 10:07, the dialog receives 11:07, and its minute rounding then shows 11:05.
        // Picking clears the flag before forwarding the instant, so the dialog closes first.
        // Dismissing the dialog leaves the sheet open.
        DateTimeDialog(
            title,
            System.currentTimeMillis() + 60 * 60_000L,
            onDismiss = { custom = false },
            onPick = {
                custom = false
                onPick(it)
            },
        )
    }
}

// Date, hour and minute picker; confirms with the chosen instant in the system zone.
@Composable
fun DateTimeDialog(
    title: String,
    initialMs: Long,
    onDismiss: () -> Unit,
    onPick: (Long) -> Unit,
) {
    val zone = ZoneId.systemDefault()
    val start = Instant.ofEpochMilli(initialMs).atZone(zone)
    // The date is stored as an epoch-day Long so it can be saved. The initial value is only read
    // on first composition, so a later initialMs is ignored.
    var day by rememberSaveable { mutableLongStateOf(start.toLocalDate().toEpochDay()) }
    var hour by rememberSaveable { mutableIntStateOf(start.hour) }
    // Minutes step by 5, so the initial value is rounded down to a multiple of 5.
    var minute by rememberSaveable { mutableIntStateOf(start.minute / 5 * 5) }
    var pickDate by rememberSaveable { mutableStateOf(false) }
    // The LocalDate is rebuilt from the saved epoch day on each recomposition. The button label
    // and the confirmed instant both use it.
    val date = LocalDate.ofEpochDay(day)

    // Confirming combines the draft date, hour and minute in the system zone through
    // SnoozeTimes.at.
    ComposeScreens.actionDialog(title, onDismiss, "Set", { onPick(SnoozeTimes.at(date, hour, minute, zone)) }) {
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.gap)) {
            ComposeScreens.button(
                Fmt.date(date),
                { pickDate = true },
                Modifier.fillMaxWidth(),
                ButtonKind.Tonal,
                contentDescription = "Date, " + Fmt.date(date),
                icon = PickerIcons.Calendar,
            )
            // Hours run from 0 to 23 in the system zone's local time.
            ComposeScreens.stepper("Hour", hour, { hour = it }, range = 0..23)
            // Minutes step by 5 up to 55, which matches the rounding of the initial value, so the
            // stepper always starts on a reachable step.
            ComposeScreens.stepper("Minute", minute, { minute = it }, range = 0..55, step = 5)
        }
    }
    if (pickDate) {
        // The nested picker opens on the current draft date. Its callbacks close it, and the
        // second callback also stores the picked day.
        ComposeScreens.datePickerDialog(
            { pickDate = false },
            {
                // The picked LocalDate is stored as an epoch day. The next recomposition rebuilds
                // date from it, so the button label updates.
                day = it.toEpochDay()
                pickDate = false
            },
            date,
        )
    }
}

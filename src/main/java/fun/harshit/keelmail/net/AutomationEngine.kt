/*
 * Decides which automation rules run when mail arrives, when a body finishes downloading, when an
 * invite arrives, when the alarm ticks, or when a rule is fired from outside or invoked from Flow,
 * and also feeds matching Flow trigger subscriptions. Every running entry point takes the one
 * lock, builds a Ctx holding the trigger name, message, MailFacts, template variables and dedupe
 * key, and hands it to fire. fire checks the kill switch, gate and dedupe claim, then runs the
 * rule's actions in order through runAction. Send-type actions converge on compose, which renders
 * templates, resolves recipients, account and identity, and applies loop, cooldown and rate limits
 * before queueing in the outbox. nextWake tells the alarm when the schedule, event and no-reply
 * checks in tick are next due.
 */
package `fun`.harshit.keelmail.net

import android.content.Context
import android.util.Log
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.Action
import `fun`.harshit.keelmail.core.Archive
import `fun`.harshit.keelmail.core.AutoHeaders
import `fun`.harshit.keelmail.core.AutoVars
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.EscapeMode
import `fun`.harshit.keelmail.core.EventTiming
import `fun`.harshit.keelmail.core.ExternalFire
import `fun`.harshit.keelmail.core.FlowJson
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.ForwardTo
import `fun`.harshit.keelmail.core.GateCheck
import `fun`.harshit.keelmail.core.HtmlText
import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.LoopGuard
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.MailFacts
import `fun`.harshit.keelmail.core.MailMatcher
import `fun`.harshit.keelmail.core.MarkRead
import `fun`.harshit.keelmail.core.MoveToRole
import `fun`.harshit.keelmail.core.Notify
import `fun`.harshit.keelmail.core.OnEventStart
import `fun`.harshit.keelmail.core.OnExternal
import `fun`.harshit.keelmail.core.OnInvite
import `fun`.harshit.keelmail.core.OnMail
import `fun`.harshit.keelmail.core.OnNoReply
import `fun`.harshit.keelmail.core.OnSchedule
import `fun`.harshit.keelmail.core.ParsedInvoke
import `fun`.harshit.keelmail.core.RateLimiter
import `fun`.harshit.keelmail.core.ReplyTo
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.RuleMode
import `fun`.harshit.keelmail.core.RuleRow
import `fun`.harshit.keelmail.core.ScheduleCalc
import `fun`.harshit.keelmail.core.SearchQuery
import `fun`.harshit.keelmail.core.SendTemplate
import `fun`.harshit.keelmail.core.Snooze
import `fun`.harshit.keelmail.core.Star
import `fun`.harshit.keelmail.core.StopProcessing
import `fun`.harshit.keelmail.core.Subject
import `fun`.harshit.keelmail.core.Template
import `fun`.harshit.keelmail.core.label
import `fun`.harshit.keelmail.core.typeName
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.AutoLogRow
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.data.NewMessage
import `fun`.harshit.keelmail.work.Notifier
import `fun`.harshit.keelmail.work.OutboxService
import java.io.File
import java.net.URLConnection
import java.time.ZoneId
import java.util.UUID

/**
 * Runs the mail automation rules and feeds the Flow trigger subscriptions: on new mail, on downloaded bodies, on
 * invites, on schedules, on calendar event starts and when a sent mail got no reply.
 *
 * Every send goes through [OutboxService.submit] after the same gates: [LoopGuard.sendBlock] (own address,
 * automated recipients, reply cooldown), the rule's [DryRun] mode, the per-rule and global [RateLimiter], the kill
 * switch and the [GateCheck].
 */
object AutomationEngine {
    /**
     * Caps how many fresh rows one onFresh call evaluates. Rows are sorted newest first before the
     * cap, so with 80 qualifying rows the 30 oldest are never evaluated.
     */
    private const val MAX_PER_SYNC = 50
    /**
     * Extra days below the no-reply cutoff, passed as the lower bound to sentAwaitingReply. For
     * example, with a 3-day rule the cutoff is now minus 3 days and the lower bound is now minus
     * 17 days.
     */
    private const val NOREPLY_LOOKBACK_DAYS = 14L

    /**
     * Serialises the sync, body, invite, alarm, external, Flow and sample entry points. Claims,
     * send counts, last-slot markers and log rows are therefore never updated by two runs at once.
     */
    private val lock = Any()

    /** Outcome of running one [Action]. (result, detail, error, preview) */
    class Outcome(
            val result: String,          // done | dry-run | skipped | blocked | error | sent
            val detail: String = "",
            val error: String = "",
            val preview: String = "",
    )

    /** What one rule run did. */
    data class RunResult(val runId: String, val ok: Boolean, val error: String?, val dry: Boolean, val stop: Boolean)

    /** Everything one run needs, whatever trigger started it. */
    class Ctx(
            val trigger: String,
            val source: String,
            val msg: Msg?,
            val facts: MailFacts?,
            val vars: Map<String, String>,
            /** When not null, claimed once and never reclaimed - the real dedupe key. */
            val dedupe: String?,
            val nowMs: Long,
            /** "test run": forces dry-run and skips the real-mail safety stops. */
            val sample: Boolean = false,
    )

    // region entry points

    /**
     * A sync just stored [rows]--fresh rows with the id they got in the database. Runs the "email received" rules
     * and feeds the Flow subscriptions. Limited by [MAX_PER_SYNC].
     */
    fun onFresh(acc: Account, folder: Folder, rows: List<Pair<NewMessage, Long>>, firstSync: Boolean, source: String = "sync") {
        // Checked before taking the lock. The first sync of a folder, an empty batch and the kill
        // switch all return without touching the store.
        if (firstSync || rows.isEmpty() || MailPrefs.automationKill) return

        // runCatching swallows every failure, including store errors, so the sync that called in
        // never sees an exception from automation.
        runCatching {
            synchronized(lock) {
                val now = System.currentTimeMillis()
                // Drafts are dropped, and so is anything dated a day or more before now. DAY is
                // 86,400,000 ms, so a row dated 25 hours ago is ignored here.
                val picked = rows.filter { !it.first.draft && now - it.first.dateMs < DAY }
                        .sortedByDescending { it.first.dateMs }
                        .take(MAX_PER_SYNC)
                // This return leaves onFresh entirely, because runCatching and synchronized are
                // inline.
                if (picked.isEmpty()) return

                // Own addresses and the rule list are loaded once for the whole batch, not once
                // per message.
                val own = ownAddresses()
                // Oldest-armed rules run first. This order matters because a rule that stops
                // processing ends the rest of the list in evaluateMail.
                val mailRules = AutoStore.rules()
                        .filter { it.rule.enabled && it.rule.trigger is OnMail }
                        .sortedBy { it.rule.armedMs }
                // Subscriptions are loaded once. An empty list skips the Flow emit for every
                // message.
                val flows = AutoStore.subs("mail_received")

                // id is the database id the row was stored under. The message is re-read from the
                // store so matching sees the stored fields.
                for ((row, id) in picked) {
                    try {
                        val msg = MailStore.message(id) ?: continue
                        // The body is null at this stage, so evaluateMail defers every rule whose
                        // condition needs the body until onBody.
                        val facts = factsOf(msg, folder.role, row.extraHeaders, body = null)
                        // triggerBlock returning null means the message may trigger anything. A
                        // blocked message feeds neither Flow nor rules.
                        if (LoopGuard.triggerBlock(facts, own) == null) {
                            if (flows.isNotEmpty()) {
                                try {
                                    // A failed Flow emit is only logged, and the rules for the
                                    // same message still run afterwards.
                                    FlowBridge.emitMail(flows, acc, facts, msg)
                                } catch (e: Exception) {
                                    Log.w("AutomationEngine", "Flow mail emit failed", e)
                                }
                            }
                            if (mailRules.isNotEmpty()) {
                                try {
                                    // now is passed as the arrival time, so here the armedMs check
                                    // compares against processing time. A failure in one message's
                                    // rules is swallowed and the loop moves on to the next
                                    // message.
                                    evaluateMail(mailRules, msg, facts, acc, own, now, bodyPhase = false, source = source)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * The body download just finished - only now can a rule that looks at the body be tried. Only rules that
     * actually ask for the body are tried.
     */
    fun onBody(msgId: Long) {
        // Same kill-switch check as onFresh, done before the lock.
        if (MailPrefs.automationKill) return

        runCatching {
            synchronized(lock) {
                // Only body-dependent OnMail rules are tried here. The others already ran in
                // onFresh, and evaluateMail would skip them in the body phase anyway.
                val rules = AutoStore.rules()
                        .filter {
                            it.rule.enabled && it.rule.trigger is OnMail &&
                                    MailMatcher.needsBody((it.rule.trigger as OnMail).cond)
                        }
                        .sortedBy { it.rule.armedMs }
                // Returns before any store reads when no rule needs a body.
                if (rules.isEmpty()) return
                val msg = MailStore.message(msgId) ?: return
                // Uses the same one-day window as onFresh, measured from the message date.
                if (System.currentTimeMillis() - msg.dateMs > DAY) return
                if (msg.draft) return
                val acc = MailStore.account(msg.accountId) ?: return
                val (plain, htmlBody) = MailStore.readBody(msgId)
                // Plain text is preferred and HTML is converted as a fallback. With neither there
                // is nothing to match against, so the method returns.
                val body = plain ?: htmlBody?.let { HtmlText.toPlain(it) } ?: return
                val folder = MailStore.folder(msg.folderId)
                // Body text is capped at 60,000 characters before matching. A missing folder is
                // treated as role "inbox". Extra headers from the sync are not available here, so
                // an empty map is passed.
                val facts = factsOf(msg, folder?.role ?: "inbox", emptyMap(), body.take(60000))
                val own = ownAddresses()
                if (LoopGuard.triggerBlock(facts, own) != null) return
                // bodyPhase true makes evaluateMail skip rules that do not need the body. The
                // arrival time is the message date. The dedupe key matches the one onFresh would
                // use, so a rule claimed there is not run twice.
                evaluateMail(rules, msg, facts, acc, own, msg.dateMs, bodyPhase = true, source = "body")
            }
        }
    }

    /**
     * A fetched mail has a text/calendar part. Only an invite without a method or with METHOD:REQUEST can
     * trigger.
     */
    fun onInvite(msgId: Long, ics: String) {
        // Kill switch first, as in every other entry point except the direct runs that check it
        // inside fire.
        if (MailPrefs.automationKill) return
        runCatching {
            synchronized(lock) {
                val msg = MailStore.message(msgId) ?: return
                // Invites are accepted for up to seven days after the message date, longer than
                // the one-day window for plain mail.
                if (System.currentTimeMillis() - msg.dateMs > 7 * DAY) return
                val calendar = Ics.parse(ics) ?: return
                // The method comparison ignores case. A calendar with no METHOD counts as a
                // request; CANCEL, REPLY and the rest end here.
                if (calendar.method != null && !calendar.method.equals("REQUEST", true)) return
                // Only the first event that has a start is used; any further events in the file
                // are ignored.
                val event = calendar.events.firstOrNull { it.start != null } ?: return
                val acc = MailStore.account(msg.accountId) ?: return
                val folder = MailStore.folder(msg.folderId)
                val facts = factsOf(msg, folder?.role ?: "inbox", emptyMap(), null)
                val own = ownAddresses()
                if (LoopGuard.triggerBlock(facts, own) != null) return

                val now = System.currentTimeMillis()
                // start cannot be null here because the event was selected by a non-null start.
                val start = event.start!!.toInstant().toEpochMilli()
                // An event without an end gets a zero-length span ending at its start.
                val end = event.end?.toInstant()?.toEpochMilli() ?: start

                // takeIf turns an empty list into null, so the emit below only happens when
                // someone subscribed.
                val flows = AutoStore.subs("invite_received").takeIf { it.isNotEmpty() }
                if (flows != null) {
                    // The Flow event goes out before any rule runs, and regardless of what the
                    // rules then do.
                    FlowBridge.emit(flows, "invite_received", FlowJson.event("invite_received", now, mapOf(
                            "messageId" to msg.id, "account" to acc.email, "from" to facts.fromEmail,
                            "title" to event.summary, "startMs" to start, "endMs" to end, "location" to event.location)))
                }

                // Invite rules run oldest-armed first, like mail rules.
                for (row in AutoStore.rules()
                        .filter { it.rule.enabled && it.rule.trigger is OnInvite }
                        .sortedBy { it.rule.armedMs }) {
                    val r = row.rule
                    val t = r.trigger as OnInvite
                    val stop = try {
                        // Mail that arrived before the rule was armed is ignored, so turning a
                        // rule on does not act on old invites.
                        if (msg.dateMs < r.armedMs) continue
                        // A blank accountId on the trigger means invites in any account qualify.
                        if (t.accountId.isNotBlank() && t.accountId != msg.accountId) continue
                        val vars = baseVars(acc.email, "invite", now)
                        AutoVars.addMail(vars, facts, zone)
                        // Invite variables on top of the mail ones.
                        AutoVars.addEvent(vars, event.summary, start, end, event.location, event.organizerEmail.orEmpty(), zone)
                        // Keyed by message id, so reprocessing the same invite does not fire the
                        // rule again once the claim exists.
                        val key = "inv:" + msg.id
                        val ctx = Ctx("invite", "body", msg, facts, vars, key, now)
                        // A failure in one rule continues with the next rule and never breaks the
                        // loop.
                        fire(r, ctx).stop
                    } catch (e: Exception) {
                        continue
                    }
                    // A rule that asked to stop processing ends the invite rule list.
                    if (stop) break
                }
            }
        }
    }

    /** The alarm fired: evaluate the schedule, no-reply and event rules, then the Flow subscriptions. */
    fun tick(@Suppress("UNUSED_PARAMETER") ctx: Context? = null) {
        // The whole tick is skipped while the kill switch is on, Flow subscriptions included.
        if (MailPrefs.automationKill) return
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // Old log rows are pruned first. A failed prune is ignored.
            runCatching { AutoStore.pruneLog(now) }

            // If rules cannot be loaded, the list is treated as empty so the Flow subscriptions
            // still tick.
            val rules = runCatching { AutoStore.rules() }.getOrDefault(emptyList())
                    .filter { it.rule.enabled }
                    .sortedBy { it.rule.armedMs }
            // Each rule gets its own try, so one failing rule does not stop the others.
            for (row in rules) {
                try {
                    val rule = row.rule
                    when (val trig = rule.trigger) {
                        is OnSchedule -> tickSchedule(row, trig, now)
                        is OnNoReply -> tickNoReply(rule, trig, now)
                        is OnEventStart -> tickEvent(rule, trig, now)
                        else -> {} // mail rules are evaluated on sync/body delivery
                    }
                } catch (e: Exception) {
                    // A failing rule is logged and the others still run.
                    runCatching {
                        // The failure is logged as an error row with action "-", source "alarm"
                        // and the dry flag set, with the message cut to 300 characters.
                        AutoStore.addLog(AutoLogRow(0L, now, row.rule.id, row.rule.name, row.rule.trigger.typeName(),
                                "-", "error", "", (e.message ?: "failed").take(300), "", "", "alarm", true))
                    }
                }
            }

            // Flow trigger subscriptions
            runCatching { tickFlow(now) }
        }
    }

    /**
     * Fires ONE rule from outside. The rule still passes its own gate and safety checks - external firing only
     * replaces the trigger. A non-null [token] must match the rule's token.
     */
    fun fireExternal(ruleId: String, token: String?, payload: Map<String, String>, source: String): RunResult {
        // External firing takes the same lock as every other runner.
        return synchronized(lock) {
            val now = System.currentTimeMillis()
            // Eight characters of a random UUID identify this run in the log rows.
            val runId = UUID.randomUUID().toString().take(8)
            // Each refusal below returns dry=true and ok=false without logging or touching the
            // rule's result.
            val row = AutoStore.rule(ruleId) ?: return RunResult(runId, false, "No such rule.", dry = true, stop = false)
            val rule = row.rule
            // A null token skips the check entirely. A non-null token is checked before the rule's
            // state, so a wrong token gets the same answer whatever the rule looks like.
            if (token != null && !ExternalFire.tokenOk(rule.token, token))
                return RunResult(runId, false, "Wrong token.", dry = true, stop = false)
            // A disabled rule is refused here, before any variables are built.
            if (!rule.enabled) return RunResult(runId, false, "The rule is switched off.", dry = true, stop = false)
            // Only rules whose trigger is OnExternal may be fired this way.
            if (rule.trigger !is OnExternal)
                return RunResult(runId, false, "The rule's trigger is not \"fired from outside\".", dry = true, stop = false)
            // There is no message to take an account from, so the first enabled account supplies
            // the email variable. With none enabled, the email is empty.
            val acc = MailStore.accounts().firstOrNull { it.enabled }
            val vars = baseVars(acc?.email.orEmpty(), "external", now)
            // Payload entries are added through AutoVars, on top of the base variables.
            AutoVars.addPayload(vars, payload)
            // dedupe is null, so every external call runs. With no message in the context, reply,
            // forward and local actions cannot act on one.
            fire(rule, Ctx("external", source, null, null, vars, dedupe = null, now))
        }
    }

    /**
     * Runs one invoked Flow action as a throw-away [Rule] through the same [fire] and [runAction] the visual rules
     * use, so the kill switch, gates, templates, loop guard and send limits apply.
     */
    fun invoke(p: ParsedInvoke): RunResult {
        // Flow invocations share the same lock as every other runner.
        return synchronized(lock) {
            val now = System.currentTimeMillis()
            // The Flow live switch decides whether the invocation runs live or as a dry run.
            val live = MailPrefs.flowLive
            // The account is matched by email, ignoring case, and only among enabled accounts. A
            // blank requested account matches none.
            val acc = MailStore.accounts().firstOrNull { it.enabled && p.account.isNotBlank() && it.email.equals(p.account, true) }
            // The throw-away rule's id is "flow:" plus the action name. Send counts, cooldowns and
            // the stored result therefore accumulate per action name across invocations.
            val invRule = Rule(
                    id = "flow:" + p.actionName,
                    name = "Flow: " + p.actionName,
                    enabled = true,
                    mode = if (live) RuleMode.LIVE else RuleMode.DRY_RUN,
                    actions = listOfNotNull(p.action),
                    maxPerDay = MailPrefs.autoLimits.rulePerDay,
                    cooldownHours = 1,
                    accountId = acc?.id.orEmpty(),
                    liveConfirmedMs = if (live) 1L else 0L)

            // A message is looked up only when the invocation names one.
            val msg = p.messageId?.let { MailStore.message(it) }
            // A named but unknown message fails the call instead of running it without a message.
            if (p.messageId != null && msg == null)
                return RunResult(UUID.randomUUID().toString().take(8), false, "No message with id ${p.messageId}.", dry = !live, stop = false)
            // Facts for the named message, using its folder's role, or "inbox" when the folder is
            // missing.
            val facts = msg?.let { factsOf(it, MailStore.folder(it.folderId)?.role ?: "inbox", emptyMap(), null) }
            // The variables' account falls back to the message's account, then to the first stored
            // account whether or not it is enabled. The rule's accountId used for sending stays
            // that of the matched account only.
            val acct = acc ?: msg?.accountId?.let(MailStore::account) ?: MailStore.accounts().firstOrNull()
            // Base variables carry the chosen account's email, or an empty string when none was
            // found.
            val vars = baseVars(acct?.email.orEmpty(), "flow", now)
            // Mail variables are added only when a message was named.
            if (facts != null) AutoVars.addMail(vars, facts, zone)
            // Payload variables are added through AutoVars.
            AutoVars.addPayload(vars, p.vars)
            // The raw keys are also added, but only where the AutoVars call did not already set
            // them.
            p.vars.forEach { (k, v) -> vars.putIfAbsent(k, v) }
            // No dedupe key is set, so repeated invocations with the same input all run.
            val ctx = Ctx("flow", "flow", msg, facts, vars, dedupe = null, now)
            // The throw-away rule goes through fire like any saved rule.
            fire(invRule, ctx)
        }
    }

    /** Runs a rule against a fixed sample message. Always dry-run, claims nothing, never sends. */
    fun runSample(rule: Rule): RunResult = synchronized(lock) {
        // Uses the real clock. Only the mail facts are fixed.
        val now = System.currentTimeMillis()
        // Copied into a mutable map so the rule defaults can be written in.
        val vars = HashMap(AutoVars.sample(now, zone))
        // Defaults overwrite sample values here. Because fire later adds defaults only where
        // absent, they are not changed again there.
        for ((k, v) in rule.defaults) vars["var.$k"] = v
        // The sample mail arrived an hour ago.
        val facts = AutoVars.SAMPLE.copy(dateMs = now - 3_600_000L)
        // sample=true forces dry mode in fire and skips the kill switch, gate and claim. reply,
        // forward and local also treat it as a test.
        fire(rule, Ctx("sample", "sample", null, facts, vars, dedupe = null, now, sample = true))
    }

    // endregion

    // region scanning

    private fun evaluateMail(rules: List<RuleRow>, msg: Msg, facts: MailFacts, acc: Account,
                             own: List<String>, arrivedMs: Long, bodyPhase: Boolean, source: String) {
        // This now is used for the variables and the log. The armedMs check uses arrivedMs
        // instead.
        val now = System.currentTimeMillis()
        for (row in rules) {
            val rule = row.rule
            try {
                val cond = (rule.trigger as OnMail).cond
                // Mail that arrived before the rule was armed never triggers it.
                if (arrivedMs < rule.armedMs) continue
                val needsBody = MailMatcher.needsBody(cond)
                if (needsBody && facts.body == null) continue // waits for onBody
                if (!needsBody && bodyPhase) continue // body arrived but the rule does not want it
                // The cheap matcher runs before the search query, which hits the store.
                if (!MailMatcher.matches(cond, facts)) continue
                // A search condition is checked against the store's hits for it.
                if (cond.search.isNotBlank() && !searchMatches(cond.search, msg.id)) continue
                val vars = baseVars(acc.email, "mail", now)
                AutoVars.addMail(vars, facts, zone)
                // Keyed by the RFC Message-ID when present, so the same mail stored in two folders
                // claims once per rule. Without one, the local row id is used instead, e.g.
                // "local42".
                val key = "m:" + (facts.rfcMessageId ?: "local" + msg.id)
                val ctx = Ctx("mail", source, msg, facts, vars, key, now)
                if (fire(rule, ctx).stop) return // a stopped rule ends the rule list
            } catch (e: Exception) {
                // A failing rule is logged with trigger "mail" and the batch source. The loop
                // continues with the next rule.
                runCatching {
                    AutoStore.addLog(AutoLogRow(0L, now, rule.id, rule.name, "mail", "-", "error", "",
                            (e.message ?: "failed").take(300), "", "", source, true))
                }
            }
        }
    }

    /** Whether message [messageId] is among the first 300 hits of the search [q]. */
    private fun searchMatches(q: String, messageId: Long): Boolean {
        // Only the first 300 hits are checked, so a matching message ranked below 300 counts as no
        // match.
        val hits = MailStore.search(SearchQuery.parse(q), 300)
        return hits.any { it.id == messageId }
    }

    /**
     * The pass of tick that runs one no-reply rule over sent mail still awaiting a reply.
     */
    private fun tickNoReply(rule: Rule, t: OnNoReply, now: Long) {
        // The day count is clamped to 1..90, so a 0 waits one day and 200 waits 90.
        val days = t.days.coerceIn(1, 90)
        // Mail sent before this cutoff has waited at least the configured number of days.
        val cutoff = now - days * DAY
        // A blank account on the trigger becomes null, which is passed for every account.
        val sent = AutoStore.sentAwaitingReply(t.accountId.takeIf { it.isNotBlank() }, cutoff, cutoff - NOREPLY_LOOKBACK_DAYS * DAY)
        for (m in sent) {
            // For example, with mail sent on day 0, a 3-day wait and a rule armed on day 4, the
            // wait ended on day 3, so the mail is skipped.
            if (m.dateMs + days * DAY < rule.armedMs) continue // the wait ended before the rule was armed
            // Sent mail is matched with role "sent" and no body.
            val facts = factsOf(m, "sent", emptyMap(), null)
            // The subject and recipient globs are optional filters. A blank pattern accepts every
            // message.
            if (t.subject.isNotBlank() && !MailMatcher.glob(t.subject, m.subject)) continue
            if (t.to.isNotBlank() && !MailMatcher.glob(t.to, m.to)) continue
            val acc = MailStore.account(m.accountId)
            // A missing account leaves the account email variable empty.
            val vars = baseVars(acc?.email.orEmpty(), "noreply", now)
            AutoVars.addSent(vars, facts, zone)
            // Keyed by account and thread, so each thread fires a rule once. Changing the day
            // count later does not fire it again for that thread.
            val ctx = Ctx("noreply", "alarm", m, facts, vars, "nr:" + m.accountId + ":" + m.threadKey, now)
            if (fire(rule, ctx).stop) return // "stop processing more rules" ends the loop
        }
    }

    /** Runs the due slot of a schedule rule; a missed slot past its grace time is logged as skipped. */
    private fun tickSchedule(row: RuleRow, t: OnSchedule, now: Long) {
        // The rule's last handled slot and arming time drive which slot is due.
        val rule = row.rule
        // Slots are counted from the last handled one or, for a rule that never ran, from its
        // arming time.
        val r = ScheduleCalc.evaluate(t.schedule, row.lastSlotMs ?: rule.armedMs, now)
        // No handled-up-to value means nothing is due yet.
        val handled = r.handledUpToMs ?: return
        // Marker first: a crash after the action must not replay old slots on the next alarm.
        if (!AutoStore.casLastSlot(rule.id, row.lastSlotMs, handled)) return
        // Schedule runs have no message, so the first enabled account supplies the email variable.
        val acc = MailStore.accounts().firstOrNull { it.enabled }
        val email = acc?.email.orEmpty()
        val runSlot = r.runSlotMs
        // A null run slot means the due slot was later than its grace time. It is logged and
        // recorded as skipped but not run.
        if (runSlot == null) {
            AutoStore.addLog(AutoLogRow(0L, now, rule.id, rule.name, "schedule", "-", "skipped",
                    "Missed run skipped: it was more than ${t.schedule.graceMinutes} min late (phone off, asleep or no exact alarms)",
                    "", "", "", "alarm", true))
            AutoStore.setResult(rule.id, "Skipped a missed run", now)
            return
        }
        // The variables are built at the slot's time, not the alarm's, so date variables name the
        // slot even when the alarm was a little late.
        val vars = baseVars(email, "schedule", runSlot)
        // Keyed by the slot, so one slot runs only once.
        fire(rule, Ctx("schedule", "alarm", null, null, vars, "slot:$runSlot", now))
    }

    /** Fires an event-start rule for every non-cancelled sent event that is due, once per event start. */
    private fun tickEvent(rule: Rule, t: OnEventStart, now: Long) {
        // The pass of tick for one event-start rule. Cancelled events are left out before timing
        // is checked.
        for (ev in MailStore.sentEvents().filter { !it.cancelled }) {
            val d = ev.data
            // EventTiming decides whether the start minus minutesBefore has been reached.
            if (!EventTiming.due(d.startMs, t.minutesBefore, now)) continue
            // The firing time came before the rule was armed
            if (EventTiming.fireAt(d.startMs, t.minutesBefore) < rule.armedMs) continue
            // A missing account leaves both the account email and the event's organizer variable
            // empty.
            val acc = MailStore.account(ev.accountId)
            val vars = baseVars(acc?.email.orEmpty(), "event", now)
            AutoVars.addEvent(vars, d.title, d.startMs, d.endMs, d.location, acc?.email.orEmpty(), zone)
            // Keyed by uid and start time, so an event moved to a new start fires again for the
            // new time.
            val ctx = Ctx("event", "alarm", null, null, vars, "ev:" + ev.uid + ":" + d.startMs, now)
            // The stop flag is ignored here; only the event loop for this rule goes on.
            fire(rule, ctx)
        }
    }

    /**
     * Feeds the Flow trigger subscriptions:
     *  - "no_reply_after": a sent message, per subscription + day count
     *  - "event_starting": a calendar event, per subscription + minutes-before
     * Deduped with [AutoStore.claim] - fired each due moment exactly once.
     */
    private fun tickFlow(now: Long) {
        // Each no_reply_after subscription searches all accounts with its own day count.
        val noReply = AutoStore.subs("no_reply_after")
        for (sub in noReply) {
            // Defaults to 3 days when paramInt yields null for the days parameter.
            val days = FlowJson.paramInt(sub.params, "days", 1, 90) ?: 3
            val cutoff = now - days * DAY
            // Uses the same lookback window as no-reply rules, but always across every account.
            val sent = AutoStore.sentAwaitingReply(null, cutoff, cutoff - NOREPLY_LOOKBACK_DAYS * DAY)
            for (m in sent) {
                // The key includes the subscriber's package and the day count. Two subscriptions
                // with different day counts therefore each get the same thread once.
                val key = "flow:" + sub.pkg + ":nr:" + days + ":" + m.accountId + ":" + m.threadKey
                // A key that was already claimed skips the thread without emitting.
                if (!AutoStore.claim(key, now)) continue
                val acc = MailStore.account(m.accountId)
                // Each subscription gets its own emit with a single-element list.
                FlowBridge.emit(listOf(sub), "no_reply_after",
                        FlowJson.event("no_reply_after", now, mapOf(
                                "messageId" to m.id, "account" to (acc?.email.orEmpty()), "subject" to m.subject,
                                "to" to m.to, "sentMs" to m.dateMs, "threadKey" to m.threadKey, "days" to days)))
            }
        }

        val evSubs = AutoStore.subs("event_starting")
        for (sub in evSubs) {
            // Minutes default to 15 when the parameter yields null, within a 0..10,080 range (one
            // week).
            val minutes = FlowJson.paramInt(sub.params, "minutes", 0, 7 * 1440) ?: 15
            for (ev in MailStore.sentEvents().filter { !it.cancelled }) {
                val d = ev.data
                if (!EventTiming.due(d.startMs, minutes, now)) continue
                // The key includes package, minutes, uid and start, so a rescheduled event or a
                // different lead time emits again.
                val key = "flow:" + sub.pkg + ":ev:" + minutes + ":" + ev.uid + ":" + d.startMs
                // Only the first pass to claim the key emits.
                if (!AutoStore.claim(key, now)) continue
                FlowBridge.emit(listOf(sub), "event_starting",
                        FlowJson.event("event_starting", now, mapOf(
                                "eventUid" to ev.uid, "title" to d.title, "startMs" to d.startMs, "endMs" to d.endMs,
                                "location" to d.location, "minutes" to minutes)))
            }
        }
    }

    // endregion

    // region actions

    /** One rule with one trigger: kill switch, gate and claim, then walk the actions in order, logging every one. */
    private fun fire(rule: Rule, ctx: Ctx): RunResult {
        // Every log row of this run shares this id.
        val runId = UUID.randomUUID().toString().take(8)
        // A run is dry when it is a test run or when DryRun does not consider the rule live.
        val dry = ctx.sample || !DryRun.isLive(rule)

        // Logs one row with action "-", stores "Skipped: reason" as the rule's result and returns
        // ok=false, never stop.
        fun skip(reason: String): RunResult {
            log(rule, ctx, runId, "-", Outcome("skipped", reason), dry)
            AutoStore.setResult(rule.id, "Skipped: $reason", ctx.nowMs)
            return RunResult(runId, false, reason, dry, false)
        }

        // The automation kill switch stops every run except a test run.
        if (MailPrefs.automationKill && !ctx.sample) return skip("The automation kill switch is on")
        // Test runs skip the gate so a rule can be previewed outside its allowed hours or
        // accounts.
        if (!ctx.sample) {
            val gate = GateCheck.blocked(rule.gate, ctx.nowMs, ctx.msg?.accountId)
            if (gate != null) return skip(gate)
        }
        // One key, claimed once
        if (ctx.dedupe != null && !ctx.sample && !AutoStore.claim(LoopGuard.dedupeKey(rule.id, ctx.dedupe), ctx.nowMs)) {
            // An already-claimed key returns ok=true with no log row and no result update, so a
            // repeat delivery is silent.
            return RunResult(runId, true, null, dry, false)
        }

        // Per-rule defaults become "var." variables where the run has not set them
        val vars = HashMap(ctx.vars)
        // putIfAbsent lets variables set by the trigger win over the rule's defaults.
        for ((k, v) in rule.defaults) vars.putIfAbsent("var." + k, v)

        var failure: String? = null
        // stop starts from the rule's own setting. A StopProcessing action can only turn it on.
        var stop = rule.stopProcessing
        var count = 0
        // Actions run in list order. A failed or blocked action does not stop the ones after it.
        for (action in rule.actions) {
            val out = try {
                // An exception from an action becomes an error outcome instead of aborting the
                // run.
                runAction(rule, action, ctx, vars, dry)
            } catch (e: Exception) {
                // Falls back to the exception's class name when there is no message, cut to 300
                // characters.
                Outcome("error", error = (e.message ?: e.javaClass.simpleName).take(300))
            }
            // Every action, including failed ones, gets its own log row under the run id.
            log(rule, ctx, runId, action.label(), out, dry)
            // count includes failed actions, but the "ok" summary is used only when nothing
            // failed.
            count++
            if (failure == null && (out.result == "error" || out.result == "blocked")) failure = out.error
            // Actions after a StopProcessing action never run, and the caller's rule loop ends
            // too.
            if (action is StopProcessing) { stop = true; break }
        }
        // For example, a dry run with two good actions records "Dry run, 2 actions ok". A live run
        // whose first problem was a missing recipient records "problem: No recipient".
        AutoStore.setResult(rule.id, (if (dry) "Dry run, " else "") +
                (failure?.let { "problem: $it" } ?: "$count action${if (count == 1) "" else "s"} ok"), ctx.nowMs)
        // ok is true only when no action errored or was blocked. Only the first problem is
        // reported.
        return RunResult(runId, failure == null, failure, dry, stop)
    }

    /**
     * Picks the handler for each action type. The send actions all end in compose.
     */
    private fun runAction(rule: Rule, action: Action, ctx: Ctx, vars: Map<String, String>, dry: Boolean): Outcome =
        when (action) {
            is SendTemplate -> {
                // Saved template fields replace the action's own subject, body and html flag when
                // the template exists.
                val tpl = AutoStore.template(action.templateId)
                // A blank template id simply means no template. Only a non-blank id that no longer
                // resolves is an error.
                if (action.templateId.isNotBlank() && tpl == null) Outcome("error", error = "The saved template no longer exists.")
                else compose(rule, ctx, vars, dry,
                        to = action.to, cc = action.cc, bcc = action.bcc,
                        subjectT = tpl?.subject ?: action.subject,
                        bodyT = tpl?.body ?: action.body,
                        html = tpl?.html ?: action.html,
                        identityId = action.identityId, attPath = action.attachmentPath, attName = action.attachmentName,
                        replyTo = if (action.asReply) ctx.msg else null,
                        delayMin = action.delayMinutes, kind = null)
            }
            is ReplyTo -> reply(rule, action, ctx, vars, dry)
            is ForwardTo -> forward(rule, action, ctx, vars, dry)
            // The stop itself is handled in fire. Here it only produces a log outcome.
            StopProcessing -> Outcome("done", detail = "Stop processing more rules")
            is Notify -> {
                // The title is rendered with header escaping and the text as plain. Template
                // errors are not checked here.
                val title = Template.render(action.title, vars, EscapeMode.HEADER).text
                val text = Template.render(action.text, vars, EscapeMode.PLAIN).text
                // The dry-run preview shows the exact title and text that would be posted.
                if (dry) Outcome("dry-run", detail = "Would notify", preview = "$title\n$text")
                else {
                    // Without a message, 0 is passed as the message id.
                    Notifier.automation(title, text, ctx.msg?.id ?: 0L)
                    Outcome("done", detail = "Notification shown", preview = "$title\n$text")
                }
            }
            is MoveToRole, is MarkRead, is Star, Archive, is Snooze -> local(action, ctx, dry)
        }

    /** Renders the template fields and sends, with every gate the hand-written flows also use. */
    private fun compose(rule: Rule, ctx: Ctx, vars: Map<String, String>, dry: Boolean,
                        to: String, cc: String, bcc: String,
                        subjectT: String, bodyT: String, html: Boolean,
                        identityId: String, attPath: String, attName: String,
                        replyTo: Msg?, delayMin: Int, kind: String?): Outcome {
        // A template error stops the send
        val subject = Template.render(subjectT, vars, EscapeMode.HEADER)
        // HTML bodies use the HTML renderer, plain bodies the plain escaping.
        val body = if (html) Template.renderHtml(bodyT, vars) else Template.render(bodyT, vars, EscapeMode.PLAIN)
        // The first template error wins, subject before body, and stops the action before any
        // recipient work.
        val broken = (subject.errors + body.errors).firstOrNull()
        if (broken != null) return Outcome("error", error = "Template problem: $broken")

        // Each address field is rendered with header escaping before it is parsed, so variables
        // can supply addresses.
        val toL = recipients(to, vars)
        val ccL = recipients(cc, vars)
        val bccL = recipients(bcc, vars)
        // Duplicates across To, Cc and Bcc are removed ignoring case, for the gates and counts
        // only. The per-field lists keep their own entries for the message.
        val all = (toL + ccL + bccL).distinctBy { it.email.lowercase() }

        // Fails when no account is found at all.
        val acc = pickAccount(rule, ctx)
                ?: return Outcome("error", error = "No account to send from. Add an account first.")
        // An identity id that is not among the account's identities falls back to the account's
        // default identity.
        val ident = identityId.takeIf { it.isNotBlank() }?.let { id -> MailStore.identities(acc.id).firstOrNull { it.id == id } }
                ?: MailStore.defaultIdentity(acc.id)
                ?: return Outcome("error", error = "The account has no sender identity.")

        // A path outside the library, missing or too large gives null. It is reported as missing
        // below.
        val attFile = attPath.takeIf { it.isNotBlank() }?.let(::checkedAttachment)

        // The preview is built before the checks, so blocked and error outcomes still show what
        // would have been sent.
        val preview = buildString {
            append("From: ").append(ident.address)
            append("\nTo: ").append(toL.joinToString { it.email })
            if (ccL.isNotEmpty()) append("\nCc: ").append(ccL.joinToString { it.email })
            if (bccL.isNotEmpty()) append("\nBcc: ").append(bccL.joinToString { it.email })
            append("\nSubject: ").append(subject.text)
            // HTML is shown as plain text in the preview, cut to 600 characters.
            append("\n\n").append((if (html) HtmlText.toPlain(body.text) else body.text).take(600))
            if (attPath.isNotBlank()) append("\n[Attachment: ").append(attName.ifBlank { File(attPath).name })
                    .append(if (attFile == null) " MISSING]" else "]")
            if (subject.missing.isNotEmpty() || body.missing.isNotEmpty()) {
                append("\n[Empty variables: ").append((subject.missing + body.missing).distinct().joinToString()).append("]")
            }
        }
        // With no recipients at all the action is blocked, not failed.
        if (all.isEmpty()) return Outcome("blocked", error = "No recipient", preview = preview)
        // A configured attachment that failed the check stops the send; it is never silently
        // dropped.
        if (attPath.isNotBlank() && attFile == null)
            return Outcome("error", error = "The attached file is missing or not in the automation file library.", preview = preview)

        // Loop and storm gates
        val own = ownAddresses()
        // Last send time per recipient for this rule. Recipients never sent to, with time 0, are
        // left out.
        val cooldowns = all.associate { it.email.lowercase() to (AutoStore.lastSendTo(rule.id, it.email.lowercase()) ?: 0L) }
                .filterValues { it > 0L }
        // No-reply runs pass no facts, since the mail being acted on is the user's own sent mail.
        // Other triggers use the trigger's facts or derive them from the message being replied to.
        val facts = if (ctx.trigger == "noreply") null
        else (ctx.facts ?: replyTo?.let { factsOf(it, MailStore.folder(it.folderId)?.role ?: "inbox", emptyMap(), null) })
        // Forwards also pass no facts, so the trigger mail's own properties do not block sending a
        // fresh message.
        val blocked = LoopGuard.sendBlock(all.map { it.email }, own, rule.allowAutomatedRecipients,
                if (kind == "forward") null else facts, cooldowns, rule.cooldownHours, ctx.nowMs)
        if (blocked != null) return Outcome("blocked", error = blocked, preview = preview)
        // The rate check counts every unique recipient as one send. A three-address mail uses
        // three sends of the daily budget.
        val cap = RateLimiter.check(MailPrefs.autoLimits, rule.maxPerDay, AutoStore.counts(rule.id, acc.id, ctx.nowMs), all.size)
        if (cap != null) return Outcome("blocked", error = cap, preview = preview)

        // The dry-run result comes only after every gate, so a dry run reports the same blocks a
        // live run would hit.
        if (dry) return Outcome("dry-run", detail = "Would send to " + all.joinToString { it.email } +
                if (delayMin > 0) " after $delayMin min" else "", preview = preview)

        // References hold the replied message's stored references plus its own id, deduplicated
        // and wrapped in angle brackets.
        val refs = replyTo?.let { m ->
            (MailStore.refsOf(m.id) + listOfNotNull(m.messageId)).distinct().map { "<$it>" }
        }.orEmpty()
        // The plain body is always filled; the HTML version goes only into htmlBody. Non-HTML mail
        // is marked verbatim.
        val data = ComposeData(
                accountId = acc.id, identityId = ident.id,
                to = toL.map { it.format() }, cc = ccL.map { it.format() }, bcc = bccL.map { it.format() },
                subject = subject.text,
                body = if (html) HtmlText.toPlain(body.text) else body.text,
                attachments = attFile?.let { f ->
                    listOf(AttRef(f.absolutePath, attName.ifBlank { f.name },
                            URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream", f.length()))
                }.orEmpty(),
                inReplyTo = replyTo?.messageId?.let { "<$it>" }, references = refs,
                replyToMsgId = replyTo?.id,
                kind = "mail",
                headers = AutoHeaders.forSend(rule.id),
                verbatim = !html,
                htmlBody = if (html) body.text else null)
        // The delay is clamped to 1..10,080 minutes. For example, 90 minutes queues for now plus
        // 5,400,000 ms. No delay sends right away.
        val at = if (delayMin > 0) delayMin.coerceIn(1, 7 * 1440) * 60_000L + ctx.nowMs else null
        AutoStore.recordSend(rule.id, acc.id, all.map { it.email }, ctx.nowMs) // counts the moment it is QUEUED
        // Submission happens only after the send has been recorded, using the store's application
        // context.
        val id = OutboxService.submit(MailStore.context, data, at)
        return Outcome("sent", detail = "Queued in the outbox (#$id) for " + all.joinToString { it.email }, preview = preview)
    }

    /**
     * Reply to the trigger's message, optionally from a saved template ([ReplyTo.templateId]), through the same
     * [compose] gates. Without a subject the reply prefixes the original one.
     */
    private fun reply(rule: Rule, action: ReplyTo, ctx: Ctx, vars: Map<String, String>, dry: Boolean): Outcome {
        // The template is looked up even for a blank id. Only a non-blank id that fails to resolve
        // counts as missing.
        val tpl = AutoStore.template(action.templateId)
        // A referenced-but-missing template must not silently become a bare "Re:" with no body
        if (action.templateId.isNotBlank() && tpl == null)
            return Outcome("error", error = "The saved template no longer exists.")
        // The trigger's message is the one replied to.
        val target = ctx.msg
        val toAddr: String
        val subject: String
        if (target == null) {
            // Only a test run may reply without a message. It then uses a fixed sample address and
            // the sample subject.
            if (!ctx.sample) return Outcome("error", error = "Reply needs a message, but this trigger has none.")
            toAddr = "anna@example.com"
            subject = AutoVars.SAMPLE.subject
        } else {
            val folder = MailStore.folder(target.folderId)
            // Replying from the sent folder writes to the original recipients. Otherwise the first
            // Reply-To address is used, else the sender.
            toAddr = if (folder?.role == "sent") target.toList.joinToString(", ") { it.email }
            else target.replyToList.firstOrNull()?.email ?: target.from.email
            subject = target.subject
        }
        // A blank subject becomes the reply form of the original, with "{{" escaped so text from
        // the mail is not read as template syntax. A template's html flag overrides the action's.
        return compose(rule, ctx, vars, dry, to = toAddr, cc = "", bcc = "",
                subjectT = (tpl?.subject ?: action.subject).ifBlank { Subject.reply(subject).replace("{{", "\\{{") },
                bodyT = tpl?.body ?: action.body,
                // A template took over the body, so ITS format decides
                html = tpl?.html ?: action.html,
                identityId = "", attPath = "", attName = "", replyTo = target, delayMin = 0, kind = null)
    }

    /** Forward = FRESH message, the full body below a forwarded header block, loop-guarded like every send. */
    private fun forward(rule: Rule, action: ForwardTo, ctx: Ctx, vars: Map<String, String>, dry: Boolean): Outcome {
        // Every trigger except a test run needs a message to forward.
        val target = ctx.msg
        if (target == null && !ctx.sample)
            return Outcome("error", error = "Forward needs a message, but this trigger has none.")
        // Only the note is rendered with variables. The forwarded subject and body are escaped
        // below.
        val note = Template.render(action.note, vars, EscapeMode.PLAIN).text
        // The sample subject stands in during a test run without a message.
        val subject = Subject.forward(target?.subject ?: AutoVars.SAMPLE.subject)
        // The forwarded body prefers plain text, falls back to converted HTML and then to a
        // placeholder sentence, and is cut to 20,000 characters.
        val body = if (target == null) (AutoVars.SAMPLE.body ?: "")
        else MailStore.readBody(target.id).let { (plain, html) ->
            (plain ?: html?.let { HtmlText.toPlain(it) }
            ?: "(The original text has not been downloaded to the phone yet.)")
        }.take(20000)
        // The header block repeats the original sender, date and subject.
        val header = if (target == null) "From: anna@example.com"
        else buildString {
            append("From: ").append(target.from.format())
            append("\nDate: ").append(Fmt.full(target.dateMs))
            append("\nSubject: ").append(target.subject)
        }
        // The optional note comes first, separated by a blank line, then the forwarded block.
        val full = buildString {
            if (note.isNotBlank()) append(note).append("\n\n")
            append("---------- Forwarded message ----------\n").append(header).append("\n\n").append(body)
        }
        // Subject and body are escaped so the forwarded text renders literally. kind "forward"
        // drops the trigger facts from the loop check. No replyTo means no In-Reply-To or
        // References.
        return compose(rule, ctx, vars, dry, to = action.to, cc = "", bcc = "",
                subjectT = subject.replace("{{", "\\{{"), bodyT = full.replace("{{", "\\{{"), html = false,
                identityId = "", attPath = "", attName = "", replyTo = null,
                delayMin = 0, kind = "forward")
    }

    /** The account a rule's mail leaves from: the rule's own, else the message's account, else the first enabled one. */
    private fun pickAccount(rule: Rule, ctx: Ctx): Account? {
        // The rule's account is used whenever it exists, enabled or not. Only the last fallback
        // checks enabled.
        if (rule.accountId.isNotBlank()) MailStore.account(rule.accountId)?.let { return it }
        // Next comes the trigger message's account, when there is a message.
        ctx.msg?.let { MailStore.account(it.accountId)?.let { a -> return a } }
        // Finally the first enabled account, or null when there is none.
        return MailStore.accounts().firstOrNull { it.enabled }
    }

    /**
     * Renders with header escaping, then parses into addresses. An empty render gives whatever
     * parseList returns for empty text.
     */
    private fun recipients(field: String, vars: Map<String, String>): List<MailAddress> =
        MailAddress.parseList(Template.render(field, vars, EscapeMode.HEADER).text)

    /** Archive / mark read / star / move / snooze on the trigger's message. */
    private fun local(action: Action, ctx: Ctx, dry: Boolean): Outcome {
        // The message is re-read, so one deleted since the trigger counts as missing.
        val msg = ctx.msg?.let { MailStore.message(it.id) }
        if (msg == null) {
            // A test run without a message: say so instead of "Would archive: <nothing>"
            if (ctx.sample || (dry && ctx.msg == null))
                return Outcome("dry-run", detail = "Would: " + action.label() + " (needs a message; the trigger has none in a test)")
            return Outcome("error", error = action.label() + " needs a message, but this trigger has none.")
        }
        // The log names the subject, cut to 60 characters, or "(no subject)".
        val name = action.label() + ": " + msg.subject.ifBlank { "(no subject)" }.take(60)
        // Dry runs stop before any MailActions call.
        if (dry) return Outcome("dry-run", detail = "Would: $name")
        return when (action) {
            // Only an explicit Failed result is an error; any other result counts as done.
            Archive -> when (val r = MailActions.archive(listOf(msg.id))) {
                is MailActions.Result.Failed -> Outcome("error", error = r.reason)
                else -> Outcome("done", detail = name)
            }
            is MarkRead -> { MailActions.markRead(listOf(msg.id), action.read); Outcome("done", detail = name) }
            is Star -> { MailActions.star(listOf(msg.id), action.on); Outcome("done", detail = name) }
            is Snooze -> {
                // The hours are clamped to 1..720. For example, 24 hours snoozes until now plus
                // 86,400,000 ms.
                MailActions.snooze(listOf(msg.id), System.currentTimeMillis() + action.hours.coerceIn(1, 720) * 3_600_000L)
                Outcome("done", detail = name)
            }
            is MoveToRole -> {
                // The folder is looked up by role within the message's own account.
                val f = MailStore.folderByRole(msg.accountId, action.role)
                    ?: return Outcome("error", error = "No folder with role \"${action.role}\" in this account.")
                when (val r = MailActions.moveTo(listOf(msg.id), f.id)) {
                    is MailActions.Result.Failed -> Outcome("error", error = r.reason)
                    else -> Outcome("done", detail = name)
                }
            }
            else -> Outcome("error", error = "Unsupported")
        }
    }

    /**
     * Log rows take the current time, not the run's nowMs. A blank rule name is logged as
     * "(unnamed rule)".
     */
    private fun log(rule: Rule, ctx: Ctx, runId: String, action: String, o: Outcome, dry: Boolean) {
        AutoStore.addLog(AutoLogRow(0L, System.currentTimeMillis(), rule.id, rule.name.ifBlank { "(unnamed rule)" },
                ctx.trigger, action, o.result, o.detail, o.error, o.preview, runId, ctx.source, dry))
    }

    /** May a referenced path be read? Only regular files inside the automation file library, up to 10 MiB. */
    fun checkedAttachment(path: String): File? {
        // Accepts any path string and answers only with the file or null.
        val f = File(path)
        // canonicalPath resolves ".." and links before the prefix test. The separator is appended
        // so a sibling folder whose name merely starts with the library's name does not pass. Any
        // exception counts as not allowed.
        val ok = runCatching {
            f.isFile && f.canonicalPath.startsWith(libraryDir().canonicalPath + File.separator) &&
                    f.length() in 0L..10_485_760L
        }.getOrDefault(false)
        return if (ok) f else null
    }

    /** The facts the rule matchers look at for one stored message. */
    fun factsOf(m: Msg, role: String, headers: Map<String, String>, body: String?): MailFacts =
        MailFacts(m.id, m.accountId, role, m.fromAddr.lowercase(), m.fromName,
                m.toList.map { it.email }, m.ccList.map { it.email }, m.subject, body, m.hasAttachment, m.listId,
                m.size, m.dateMs, headers, m.inReplyTo, m.messageId, m.threadKey)

    /** The user's own addresses (identities and accounts), for the loop check. */
    private fun ownAddresses(): List<String> = (MailStore.identities().map { it.address } +
            MailStore.accounts().map { it.email }).distinct()

    // endregion

    // region support

    private val zone: ZoneId
        get() = ZoneId.systemDefault()

    /**
     * Base variables for the account email, trigger name and time, in the system zone.
     */
    private fun baseVars(accountEmail: String, trigger: String, nowMs: Long): MutableMap<String, String> =
        AutoVars.base(nowMs, zone, accountEmail, trigger)

    /**
     * The directory is created on every call if it is missing.
     */
    fun libraryDir(): File = File(MailStore.context.filesDir, "mail/automation/files").also { it.mkdirs() }

    /**
     * Next moment the alarm should fire: the soonest wake of any enabled schedule, event or no-reply rule or Flow
     * subscription; null while the kill switch is on.
     */
    fun nextWake(now: Long = System.currentTimeMillis()): Long? {
        // No wake while the kill switch is on, matching tick, which would skip anyway.
        if (MailPrefs.automationKill) return null
        // Disabled rules never contribute a wake time.
        val rows = AutoStore.rules().filter { it.rule.enabled }
        val best = ArrayList<Long>()
        // Sent events are loaded only if an event rule or event subscription asks for them, and
        // then only once.
        val events by lazy { MailStore.sentEvents().filter { !it.cancelled }.map { it.data.startMs } }
        for (row in rows) when (val t = row.rule.trigger) {
            is OnSchedule -> {
                // Counts from the last handled slot, or from the arming time for a rule that never
                // ran.
                val next = ScheduleCalc.nextAfter(t.schedule, row.lastSlotMs ?: row.rule.armedMs)
                // A slot already due is pushed at least one second ahead, so the alarm is never
                // set in the past.
                if (next != null) best.add(maxOf(next, now + 1_000))
            }
            is OnEventStart -> EventTiming.nextWake(events, t.minutesBefore, now)?.let(best::add)
            is OnNoReply -> best.add(now + 60 * 60_000L) // hourly check
            else -> {}
        }
        // Every subscription, whatever its trigger, is checked. Unknown trigger names add nothing.
        for (sub in AutoStore.subs()) when (sub.trigger) {
            "no_reply_after" -> best.add(now + 60 * 60_000L)
            "event_starting" -> {
                EventTiming.nextWake(events, FlowJson.paramInt(sub.params, "minutes", 0, 7 * 1440) ?: 15, now)
                        ?.let(best::add)
            }
        }
        // The earliest candidate wins. With nothing scheduled the result is null.
        return best.minOrNull()
    }

    /**
     * One day in milliseconds, used for every age window and day count in this file.
     */
    private const val DAY = 86_400_000L

    // endregion
}

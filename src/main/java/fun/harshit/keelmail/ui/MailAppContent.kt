/*
 * Maps a route code string to the screen shown in the app's content area and wires each screen's
 * callbacks to state owned by the caller. MailAppContent receives that state (scope code,
 * open-thread key, sheet flag, route code, compose JSON, last compose start, automation edit key)
 * and its invoke picks one of three branches: the composer, the mail page, or a boxed secondary
 * screen chosen by a when over the decoded route. Navigation callbacks call go with the route code
 * state and a target route. Compose callbacks feed a ComposeStart into startCompose. The companion
 * helpers clear the compose JSON and its preference copy when a draft is dropped or sent; sending
 * also launches the flight overlay and shows a snackbar that can pull the message back.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.LinkTarget
import `fun`.harshit.keelmail.core.Links
import `fun`.harshit.keelmail.core.Route
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.work.OutboxService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.OverlayBuilder as SendFlight
import app.ui.fly
import app.ui.EventSink as Snack

/**
 * Keeps no state of its own: every MutableState here comes from the caller and is read and written
 * by the callbacks built in invoke, so the caller's state changes as the user navigates.
 */
internal class MailAppContent(
    private val scope: Scope,
    private val wide: Boolean,
    private val threePane: Boolean,
    private val flight: SendFlight,
    private val scopeCodeDelegate: MutableState<String>,
    private val openDelegate: MutableState<String>,
    private val sheetDelegate: MutableState<Boolean>,
    private val routeCodeDelegate: MutableState<String>,
    private val snack: Snack,
    private val composeJsonDelegate: MutableState<String>,
    private val coroutine: CoroutineScope,
    private val lastStartDelegate: MutableState<ComposeStart?>,
    private val ctx: Context,
    private val autoEditDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        routeCode: String,
    ) {
        // "compose" is not a route of its own: it shows the composer for the last start
        val route = if (routeCode == "compose") Route.Mail else Route.decode(routeCode)
        // For "compose", route is already Route.Mail, so this check must come before the
        // Route.Mail branch or the mail page would be drawn instead of the composer.
        if (routeCode == "compose") {
            val lastStart = lastStartDelegate.value
            // With no recorded start, the compose route renders nothing at all.
            if (lastStart != null) {
                Box(Modifier.fillMaxSize()) {
                    // The first callback gets whether the draft was saved; the second gets the
                    // outbox id and an optional scheduled time.
                    ComposeScreen(
                        lastStart,
                        { saved -> discardDraft(snack, composeJsonDelegate, saved) },
                        { id, scheduledAt -> onComposeSent(coroutine, snack, composeJsonDelegate, flight, ctx, id, scheduledAt) },
                    )
                }
            }
        } else if (route == Route.Mail) {
            // Scope picks go through applyScope, so changing scope also clears the open thread
            // key.
            MailPage(
                scope,
                scopeCodeDelegate.value,
                openDelegate.value,
                wide,
                threePane,
                flight,
                { newScope -> applyScope(scopeCodeDelegate, openDelegate, newScope) },
                { key -> openDelegate.value = key },
                { sheetDelegate.value = true },
                { go(routeCodeDelegate, Route.Search) },
                { composeForScope(scope, snack, composeJsonDelegate) },
                { go(routeCodeDelegate, Route.Settings) },
                { go(routeCodeDelegate, Route.Outbox) },
                { go(routeCodeDelegate, Route.AddAccount) },
                { go(routeCodeDelegate, Route.Automations) },
                { msg, replyAll ->
                    coroutine.launch {
                        // Reply and forward build their start inside a launched coroutine, while
                        // fresh compose and link compose call startCompose directly.
                        startCompose(snack, composeJsonDelegate, ComposeFactory.reply(msg, replyAll))
                    }
                },
                { url, bodyFromField -> openComposeLink(snack, composeJsonDelegate, url, bodyFromField) },
                { msg -> coroutine.launch { startCompose(snack, composeJsonDelegate, ComposeFactory.forward(msg)) } },
            )
        } else {
            Box(Modifier.fillMaxSize()) {
                // Route.Mail is handled by the earlier branch, so its case below is left empty.
                when (route) {
                    Route.Settings ->
                        SettingsScreen(
                            { go(routeCodeDelegate, Route.Mail) },
                            { go(routeCodeDelegate, Route.AddAccount) },
                            { id -> go(routeCodeDelegate, Route.Account(id)) },
                            { go(routeCodeDelegate, Route.Outbox) },
                            { go(routeCodeDelegate, Route.Automations) },
                            { go(routeCodeDelegate, Route.SenderRules) },
                        )

                    Route.Automations ->
                        AutomationsScreen(
                            autoEditDelegate.value,
                            { autoEditDelegate.value = it },
                            {
                                // Clearing the edit key before leaving means Automations opens
                                // next time with no item in edit.
                                autoEditDelegate.value = ""
                                go(routeCodeDelegate, Route.Settings)
                            },
                            { go(routeCodeDelegate, Route.AutoTemplates) },
                            { go(routeCodeDelegate, Route.AutoLog) },
                        )

                    Route.AutoLog ->
                        AutomationLogScreen(
                            { go(routeCodeDelegate, Route.Automations) },
                        )

                    Route.AutoTemplates ->
                        TemplatesScreen(
                            { go(routeCodeDelegate, Route.Automations) },
                        )

                    Route.AddAccount ->
                        AccountSetupScreen(
                            null,
                            { go(routeCodeDelegate, Route.Settings) },
                            { _ ->
                                go(routeCodeDelegate, Route.Mail)
                                // After a new account is added the scope is set to unified
                                // directly, without the lastScope save or open-key clearing that
                                // applyScope does.
                                scopeCodeDelegate.value = Scope.Unified.encode()
                            },
                        )

                    Route.SenderRules ->
                        SenderRulesScreen(
                            { go(routeCodeDelegate, Route.Settings) },
                        )

                    is Route.Account ->
                        AccountDetailScreen(
                            route.id,
                            { go(routeCodeDelegate, Route.Settings) },
                            { go(routeCodeDelegate, Route.Servers(route.id)) },
                            { go(routeCodeDelegate, Route.AutoReply(route.id)) },
                        )

                    is Route.Servers ->
                        AccountSetupScreen(
                            route.id,
                            { go(routeCodeDelegate, Route.Account(route.id)) },
                            { _ -> go(routeCodeDelegate, Route.Account(route.id)) },
                        )

                    is Route.AutoReply ->
                        AutoReplyScreen(
                            route.id,
                            { go(routeCodeDelegate, Route.Account(route.id)) },
                        )

                    // Back from Outbox always goes to Mail, even when Outbox was reached from
                    // Settings.
                    Route.Outbox ->
                        OutboxScreen(
                            { go(routeCodeDelegate, Route.Mail) },
                            { id ->
                                coroutine.launch {
                                    // A draft id with no stored draft opens nothing.
                                    ComposeFactory.fromDraft(id)?.let { start ->
                                        startCompose(snack, composeJsonDelegate, start)
                                    }
                                }
                            },
                            { eventId -> duplicateSentEvent(snack, composeJsonDelegate, eventId) },
                        )

                    Route.Search ->
                        SearchScreen(
                            { go(routeCodeDelegate, Route.Mail) },
                            { msg -> openThread(routeCodeDelegate, openDelegate, msg) },
                        )

                    Route.Mail -> {
                        /* the mail page is rendered above */
                    }
                }
            }
        }
    }

    companion object {
        private fun openThread(
            routeCode: MutableState<String>,
            open: MutableState<String>,
            msg: Msg,
        ) {
            // The route is switched first, then the key is set; for account "a1", thread "t9" and
            // message "m3" the key is "a1|t9|m3".
            go(routeCode, Route.Mail)
            // the open key is "account|thread|message"
            open.value = listOf(msg.accountId, msg.threadKey, msg.id).joinToString("|")
        }

        private fun undoSend(
            context: Context,
            id: Long,
            snack: Snack,
            composeJson: MutableState<String>,
        ) {
            // A non-null result is the pulled message data, reopened in the composer; null means
            // the message could no longer be pulled back.
            val pulled = OutboxService.undo(context, id)
            if (pulled != null) startCompose(snack, composeJson, ComposeStart(pulled)) else snack.showWithAction("Too late: it is already on its way.", null, null)
        }

        private fun composeForScope(
            scope: Scope,
            snack: Snack,
            composeJson: MutableState<String>,
        ) {
            // The composer's account is taken from the current scope through accountOfScope.
            startCompose(snack, composeJson, ComposeFactory.fresh(accountOfScope(scope)))
        }

        private fun applyScope(
            scopeCode: MutableState<String>,
            open: MutableState<String>,
            scope: Scope,
        ) {
            // The encoded scope becomes both the live state and the saved last scope; reading back
            // scopeCode.value keeps the two identical.
            scopeCode.value = scope.encode()
            MailPrefs.lastScope = scopeCode.value
            // Every scope change closes any open thread by emptying the open key.
            open.value = ""
        }

        private fun discardDraft(
            snack: Snack,
            composeJson: MutableState<String>,
            saved: Boolean,
        ) {
            // Both the in-memory compose JSON and its copy in MailPrefs are cleared, so neither
            // still holds the closed draft.
            composeJson.value = ""
            MailPrefs.openComposeJson = null
            // Only a saved draft gets a message; a plain discard is silent.
            if (saved) snack.showWithAction("Draft saved", null, null)
        }

        private fun duplicateSentEvent(
            snack: Snack,
            composeJson: MutableState<String>,
            eventId: String,
        ) {
            // An event id with no stored sent event returns without opening the composer.
            val event = MailStore.sentEvent(eventId) ?: return
            // The copy reuses the attendees as recipients and the title as subject, and raises the
            // sequence by one, so a stored sequence of 2 becomes 3.
            startCompose(
                snack,
                composeJson,
                ComposeStart(
                    ComposeData(
                        accountId = event.accountId,
                        to = event.data.attendees,
                        subject = event.data.title,
                        event = event.data.copy(sequence = event.sequence + 1),
                    ),
                ),
            )
        }

        private fun onComposeSent(
            coroutine: CoroutineScope,
            snack: Snack,
            composeJson: MutableState<String>,
            flight: SendFlight,
            context: Context,
            id: Long,
            scheduledAt: Long?,
        ) {
            // Clears the compose state the same way discardDraft does, but without its "Draft
            // saved" message.
            composeJson.value = ""
            MailPrefs.openComposeJson = null
            val delay = MailPrefs.undoSeconds
            // A scheduled time wins over the delay; otherwise a delay of 0 reads "Sending now" and
            // a delay of 10 reads "Sending in 10s".
            val sendText = scheduledAt?.let { "Scheduled for " + Fmt.when_(it) } ?: if (delay == 0) "Sending now" else "Sending in ${delay}s"
            // The flight overlay runs in its own coroutine, so the snackbar below is shown without
            // waiting for it.
            coroutine.launch { flight.fly() }
            // Only an immediate, unscheduled send gets a plain snackbar with no action; every
            // other case offers undo.
            if (delay <= 0 && scheduledAt == null) {
                snack.showWithAction(sendText, null, null)
            } else {
                // Shown for the delay in seconds but at least 5: a delay of 10 gives 10000 ms,
                // while a scheduled send with delay 0 gives 5000 ms.
                snack.showColored(sendText, maxOf(delay, 5) * 1000L) { undoSend(context, id, snack, composeJson) }
            }
        }

        private fun openComposeLink(
            snack: Snack,
            composeJson: MutableState<String>,
            url: String,
            bodyFromField: String,
        ) {
            // Only a URL that parses to a compose link yields a start; any other link target
            // passes null to startCompose.
            startCompose(snack, composeJson, (Links.parse(url) as? LinkTarget.Compose)?.let { ComposeFactory.fromLink(it, bodyFromField) })
        }
    }
}

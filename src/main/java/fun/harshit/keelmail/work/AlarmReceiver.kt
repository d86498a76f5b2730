/*
 * Handles alarm and notification-action broadcasts by action string on a background IO coroutine,
 * and keeps the broadcast open with goAsync until that work ends. Alarm actions resurface snoozed
 * mail or pass the work to Scheduler. Message actions read a positive "msg" extra, act on it
 * through MailActions and clear its notification through Notifier.
 */
package `fun`.harshit.keelmail.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.ui.ComposeFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the snooze and outbox alarms, the automation scheduler tick, and
 * the notification action buttons (mark read, archive, inline reply).
 * goAsync() keeps the receiver alive while the suspend work runs.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The returned PendingResult keeps the broadcast alive after onReceive returns, and only
        // pending.finish() in the finally block releases it.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null action leaves the coroutine with no work, and an unrecognised action
                // matches no branch; both paths still reach finally.
                when (intent.action ?: return@launch) {
                    "fun.harshit.keelmail.SNOOZE" -> {
                        val back = MailStore.resurface(System.currentTimeMillis())
                        Notifier.snoozedBack(back)
                        // The snooze alarm is armed again after the messages due at the current
                        // time have been resurfaced.
                        Scheduler.armSnooze(context)
                    }
                    "fun.harshit.keelmail.OUTBOX" -> Scheduler.armOutbox(context)
                    "fun.harshit.keelmail.AUTOMATION_TICK" -> Scheduler.runAutomations(context)
                    "fun.harshit.keelmail.MARK_READ" -> {
                        val id = intent.getLongExtra("msg", -1)
                        // The -1 default marks a missing extra, so only positive ids are acted on.
                        if (id > 0) {
                            MailActions.markRead(listOf(id), true)
                            Notifier.cancel(listOf(id))
                        }
                    }
                    "fun.harshit.keelmail.ARCHIVE" -> {
                        val id = intent.getLongExtra("msg", -1)
                        if (id > 0) {
                            MailActions.archive(listOf(id))
                            Notifier.cancel(listOf(id))
                        }
                    }
                    "fun.harshit.keelmail.REPLY" -> {
                        val id = intent.getLongExtra("msg", -1)
                        val text = RemoteInput.getResultsFromIntent(intent)
                            ?.getCharSequence("reply_text")?.toString()?.trim().orEmpty()
                        // source is null for a non-positive id or when MailStore returns no
                        // message for it.
                        val source = if (id > 0) MailStore.message(id) else null
                        if (source != null && text.isNotEmpty()) {
                            // Sent through the outbox like any other message.
                            val seed = ComposeFactory.reply(source, false)
                            if (seed != null) {
                                // The typed text goes above the seed's body, after a blank line:
                                // "Thanks" with body "B" gives "Thanks\n\nB".
                                val data = seed.data.copy(body = "$text\n\n${seed.data.body}")
                                OutboxService.submit(context.applicationContext, data)
                                MailActions.markRead(listOf(id), true)
                            }
                        }
                        // This runs whether or not a reply was sent, so the notification is
                        // cleared even for empty text or a missing message.
                        Notifier.cancel(listOf(id))
                    }
                }
            } finally {
                pending.finish()
            }
        }
    }
}

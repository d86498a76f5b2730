package `fun`.harshit.keelmail.work

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.R
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

/**
 * Notification builder. Raises notifications for: per-account new mail (with inline reply / mark-read / archive / open-thread actions),
 *  automation messages, snoozed messages coming back, and outbox send failures.
 */
object Notifier {
    // Channel group for the per-account mail channels.
    private const val GROUP = "mail"
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var app: Context
    /**
     * Results key for the RemoteInput; the typed reply is read from the broadcast's results bundle
     * under this same key.
     */
    const val KEY_REPLY = "reply_text"

    /** Stores the application context; call before any other use. */
    fun init(c: Context) { app = c.applicationContext }

    /**
     * Creating a channel or group whose id already exists does not duplicate it, so this can run
     * again after accounts change to give new accounts a channel.
     */
    fun ensureChannels() {
        val nm = app.getSystemService(NotificationManager::class.java)
        nm.createNotificationChannelGroup(NotificationChannelGroup(GROUP, "Mail"))
        // One channel per account, so each account can be muted separately in OS settings.
        MailStore.accounts().forEach { acc ->
            nm.createNotificationChannel(NotificationChannel(channelId(acc.id), "Mail: ${acc.email}", NotificationManager.IMPORTANCE_DEFAULT).apply {
                group = GROUP
                description = "New mail for ${acc.email}"
            })
        }
        nm.createNotificationChannel(NotificationChannel(CH_OUTBOX, "Sending problems", NotificationManager.IMPORTANCE_DEFAULT)
            .apply { description = "A message could not be sent" })
        // Automation notifications: separate channel so it can be muted without muting mail.
        nm.createNotificationChannel(NotificationChannel(CH_AUTOMATION, "Automations", NotificationManager.IMPORTANCE_DEFAULT)
            .apply { description = "Notifications that your automation rules raise" })
        // Snoozed messages coming back.
        nm.createNotificationChannel(NotificationChannel(CH_REMINDER, "Snoozed mail", NotificationManager.IMPORTANCE_DEFAULT)
            .apply { description = "Snoozed messages that come back" })
    }

    /**
     * Example: account id "a1" maps to channel "mail-a1"; newMail builds the same id, so it posts
     * into the channel registered here.
     */
    fun channelId(accountId: String) = "mail-$accountId"

    /**
     * Both gates must pass: notifications enabled for the app, and on API 33+ the runtime
     * POST_NOTIFICATIONS permission granted; below 33 only the first gate applies.
     */
    private fun canNotify(): Boolean {
        val nm = NotificationManagerCompat.from(app)
        if (!nm.areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(app, android.Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) return false
        return true
    }

    /**
     * Keeps the low 30 bits, so the result stays positive, in 1000..1073742823. Example: msgId
     * 0x40000005 masks to 5 and gives 1005.
     */
    private fun notifId(msgId: Long) = (msgId and 0x3fff_ffff).toInt() + 1000

    /**
     * Both the per-message URI and the request code msgId.toInt() keep messages' intents distinct,
     * so FLAG_UPDATE_CURRENT only refreshes the PendingIntent of the same message.
     */
    private fun open(msgId: Long): PendingIntent =
        PendingIntent.getActivity(app, msgId.toInt(), Intent(Intent.ACTION_VIEW, "keelmail://thread/$msgId".toUri()).setClass(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * These intents carry no data URI, so the request code keeps messages apart. Example: msgId 10
     * gives 311 for mark read, 312 for archive and 313 for the reply action.
     */
    private fun action(act: String, msgId: Long, code: Int): PendingIntent =
        PendingIntent.getBroadcast(app, msgId.toInt() * 31 + code, Intent(act).setClass(app, AlarmReceiver::class.java).putExtra(EXTRA_MSG, msgId),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    /**
     * Inline reply: a notification action that captures typed text without opening the app.
     * The PendingIntent must be mutable so the system can attach the RemoteInput result.
     */
    private fun replyAction(msgId: Long): NotificationCompat.Action {
        // FLAG_MUTABLE exists from API 31; earlier PendingIntents are mutable by default, so no
        // flag is added there.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
        val pi = PendingIntent.getBroadcast(app, msgId.toInt() * 31 + 3,
            Intent(ACTION_REPLY).setClass(app, AlarmReceiver::class.java).putExtra(EXTRA_MSG, msgId), flags)
        val input = RemoteInput.Builder(KEY_REPLY).setLabel("Reply").build()
        // Generated replies are turned off, so only text the user types is sent.
        return NotificationCompat.Action.Builder(null, "Reply", pi)
            .addRemoteInput(input)
            .setAllowGeneratedReplies(false)
            .build()
    }

    /**
     * Posts one notification per message for the newest six, grouped under "acct-<id>", plus a
     * group summary when more than one message arrived.
     */
    fun newMail(acc: Account, msgs: List<Msg>) {
        if (!canNotify() || msgs.isEmpty()) return
        val nm = NotificationManagerCompat.from(app)
        // Newest first by dateMs, so the summary's tap target and first line are the latest
        // message.
        val shown = msgs.sortedByDescending { it.dateMs }.take(6)
        try {
            shown.forEach { m ->
                val n = NotificationCompat.Builder(app, channelId(acc.id))
                    .setSmallIcon(R.drawable.ic_stat_mail)
                    .setContentTitle((m.fromName?.takeIf { it.isNotBlank() } ?: m.fromAddr))
                    .setContentText(m.subject.ifBlank { "(no subject)" })
                    .setSubText(acc.email)
                    .setWhen(m.dateMs).setAutoCancel(true).setShowWhen(true).setGroup("acct-${acc.id}")
                    .setCategory(Notification.CATEGORY_EMAIL)
                    .setContentIntent(open(m.id))
                    .addAction(0, "Mark read", action(ACTION_MARK_READ, m.id, 1))
                    .addAction(0, "Archive", action(ACTION_ARCHIVE, m.id, 2))
                    .addAction(replyAction(m.id))
                    .build()
                nm.notify(notifId(m.id), n)
            }
            // Uses the full list size, not the shown count. Example: nine new messages post six
            // children and a summary titled "9 new messages"; a single message gets no summary.
            if (msgs.size > 1) {
                val style = NotificationCompat.InboxStyle().run {
                    shown.forEach { m -> addLine("${m.fromName ?: m.fromAddr}: ${m.subject}") }
                    setSummaryText(acc.email)
                }
                val summary = NotificationCompat.Builder(app, channelId(acc.id))
                    .setSmallIcon(R.drawable.ic_stat_mail)
                    .setContentTitle("${msgs.size} new messages")
                    .setContentText(acc.email).setStyle(style).setGroup("acct-${acc.id}").setGroupSummary(true)
                    .setAutoCancel(true).setContentIntent(open(shown.first().id))
                    .build()
                // The id comes from the account id, so each account has one summary, and the next
                // batch replaces it.
                nm.notify(acc.id.hashCode(), summary)
            }
        } catch (_: SecurityException) { } // notification permission denied
    }

    // ── Automation ────────────────────────────────────────────────────
    const val CH_AUTOMATION = "automation"

    /**
     * Posted with a null tag, so these cancels match new-mail and snoozed-back notifications;
     * summaries and tagged notifications stay.
     */
    fun cancel(msgIds: Collection<Long>) {
        val nm = NotificationManagerCompat.from(app)
        msgIds.forEach { nm.cancel(null, notifId(it)) }
    }

    /**
     * The default msgId of 0, or any non-positive id, opens the inbox instead of a thread.
     */
    fun automation(title: String, text: String, msgId: Long = 0L) {
        if (!canNotify()) return
        val uri = if (msgId > 0) "keelmail://thread/$msgId" else "keelmail://inbox"
        // Request code range is 9000..13095. Example: msgId 5000 masks to 904, giving 9904.
        val pi = PendingIntent.getActivity(
            app, (msgId and 0xFFF).toInt() + 9000,
            Intent(Intent.ACTION_VIEW, uri.toUri()).setClass(app, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val n = NotificationCompat.Builder(app, CH_AUTOMATION)
            .setSmallIcon(R.drawable.ic_stat_mail)
            .setContentTitle(title.ifBlank { "Automation" })
            .setContentText(text)
            // BigText, so long text isn't clipped to one line.
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        try {
            // The tag keeps these apart from the untagged per-message ids. The id is 20000 plus
            // seconds mod 100000, so two posts in the same second share an id and the later one
            // replaces the earlier.
            NotificationManagerCompat.from(app)
                .notify(CH_AUTOMATION, 20000 + ((System.currentTimeMillis() / 1000) % 100000).toInt(), n)
        }
        catch (_: SecurityException) { }
    }

    // ── Snoozed messages come back ────────────────────────────────────────────
    // Tapping opens the thread.

    const val CH_REMINDER = "reminders"

    /**
     * One notification per returning message (at most five), no summary.
     */
    fun snoozedBack(msgs: List<Msg>) {
        // Shows at most five, in the list's own order without sorting.
        if (!canNotify() || msgs.isEmpty()) return
        val nm = NotificationManagerCompat.from(app)
        try {
            msgs.take(5).forEach { m ->
                val n = NotificationCompat.Builder(app, CH_REMINDER)
                    .setSmallIcon(R.drawable.ic_stat_mail)
                    .setContentTitle("Back in your inbox")
                    .setContentText("${m.fromName ?: m.fromAddr}: ${m.subject}")
                    .setAutoCancel(true).setContentIntent(open(m.id))
                    .build()
                // Same id as the new-mail notification for this message, so that notification is
                // replaced rather than shown twice.
                nm.notify(notifId(m.id), n)
            }
        } catch (_: SecurityException) { } // notification permission denied
    }

    // ── Outbox Alerts ───────────────────────────────────────────────────────

    const val CH_OUTBOX = "outbox"

    fun sendFailed(subject: String, error: String) {
        if (!canNotify()) return
        // Fixed request code, and with the fixed tag and id below, each failure replaces the
        // previous one, so only the latest failure is visible.
        val pi = PendingIntent.getActivity(
            app, 7,
            Intent(Intent.ACTION_VIEW, "keelmail://outbox".toUri())
                .setClass(app, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The collapsed text joins subject and error on one line; expanded, BigText puts them on
        // two lines.
        val n = NotificationCompat.Builder(app, CH_OUTBOX)
            .setSmallIcon(R.drawable.ic_stat_mail)
            .setContentTitle("Message not sent")
            .setContentText("${subject.ifBlank { "(no subject)" }}: $error")
            .setStyle(NotificationCompat.BigTextStyle().bigText(
                "${subject.ifBlank { "(no subject)" }}\n$error"))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        try { NotificationManagerCompat.from(app).notify(CH_OUTBOX, 7001, n) }
        catch (_: SecurityException) { }
    }

    /**
     * Broadcast action strings; of these, only REPLY, MARK_READ and ARCHIVE are attached to
     * intents in this object.
     */
    const val ACTION_AUTOMATION = "fun.harshit.keelmail.AUTOMATION_TICK"
    const val ACTION_REPLY = "fun.harshit.keelmail.REPLY"
    const val ACTION_MARK_READ = "fun.harshit.keelmail.MARK_READ"
    const val ACTION_ARCHIVE = "fun.harshit.keelmail.ARCHIVE"
    const val ACTION_OUTBOX = "fun.harshit.keelmail.OUTBOX"
    const val ACTION_SNOOZE = "fun.harshit.keelmail.SNOOZE"
    /**
     * Extra that holds the Long message id on action broadcasts.
     */
    const val EXTRA_MSG = "msg"
}

package `fun`.harshit.keelmail.work

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import `fun`.harshit.keelmail.core.OutboxMachine
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.AutomationEngine
import java.util.concurrent.TimeUnit

/**
 * Central registration of alarms and WorkManager jobs for the outbox, snoozes,
 * automations and periodic sync.
 */
object Scheduler {

    private const val PERIODIC = "sync-periodic"
    private const val OUTBOX_RUN = "outbox-run"
    private const val NOW = "sync-now"
    private const val AUTOMATION_RUN = "automation-run"

    /** Arms an exact alarm for the next automation wake with a WorkManager
     *  backup; cancels both when nothing is due. */
    fun armAutomation(ctx: Context) {
        val app = ctx.applicationContext
        val am = app.getSystemService(AlarmManager::class.java)
        val pi = receiverIntent(app, RC_AUTOMATION, "fun.harshit.keelmail.AUTOMATION_TICK")
        // If nextWake throws, it is treated as nothing due, so both the alarm and the backup work
        // are cancelled.
        val nextAt = runCatching { AutomationEngine.nextWake() }.getOrNull()
        if (nextAt == null) {
            am.cancel(pi)
            WorkManager.getInstance(app).cancelUniqueWork(AUTOMATION_RUN)
            return
        }
        setAlarm(am, nextAt, pi)
        val now = System.currentTimeMillis()
        // The backup work covers the case where the alarm is not delivered. REPLACE swaps out any
        // earlier queued run, and a wake time that has already passed gives a delay of 0.
        val req = OneTimeWorkRequestBuilder<AutomationWorker>()
            .setInitialDelay(maxOf(0L, nextAt - now), TimeUnit.MILLISECONDS).build()
        WorkManager.getInstance(app).enqueueUniqueWork(AUTOMATION_RUN, ExistingWorkPolicy.REPLACE, req)
    }

    /**
     * Each wake kind has its own request code, so its alarm can be replaced or cancelled without
     * touching the others.
     */
    private const val RC_OUTBOX = 1001
    private const val RC_SNOOZE = 1002
    private const val RC_AUTOMATION = 1003

    private val net = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Exact alarm for the earliest outbox wake plus a network-gated WorkManager
     *  backup; sends right away when that wake is already due. */
    fun armOutbox(ctx: Context) {
        val app = ctx.applicationContext
        val nextAt = OutboxMachine.nextWake(OutboxService.pendingEntries(), System.currentTimeMillis())
        val am = app.getSystemService(AlarmManager::class.java)
        val pi = receiverIntent(app, RC_OUTBOX, "fun.harshit.keelmail.OUTBOX")
        if (nextAt == null) { am.cancel(pi); return }

        val delay = nextAt - System.currentTimeMillis()
        // A wake time already due is sent straight away rather than arming an alarm in the past.
        if (delay <= 0L) { kickOutboxNow(app); return }

        setAlarm(am, nextAt, pi)
        val req = OneTimeWorkRequestBuilder<OutboxWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setConstraints(net)
            .build()
        WorkManager.getInstance(app).enqueueUniqueWork(OUTBOX_RUN, ExistingWorkPolicy.REPLACE, req)
    }

    /** Alarm for the next snoozed message's return; cancelled when none is pending. */
    fun armSnooze(ctx: Context) {
        val app = ctx.applicationContext
        val am = app.getSystemService(AlarmManager::class.java)
        val pi = receiverIntent(app, RC_SNOOZE, "fun.harshit.keelmail.SNOOZE")
        val nextAt = MailStore.nextSnoozeAt()
        if (nextAt == null) { am.cancel(pi); return }
        setAlarm(am, nextAt, pi)
    }

    private fun setAlarm(am: AlarmManager, at: Long, pi: PendingIntent) {
        // Falls back to an inexact alarm when exact alarms aren't permitted.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
            } else {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
            }
        } catch (_: SecurityException) {
            // Exact-alarm permission can be revoked between the check and the call. A
            // SecurityException takes the same inexact path.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
        }
    }

    private fun receiverIntent(ctx: Context, rc: Int, action: String): PendingIntent {
        val i = Intent(action).setClass(ctx, AlarmReceiver::class.java)
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code, so cancel() with a freshly
        // built one matches the armed alarm. FLAG_IMMUTABLE is required from API 31.
        return PendingIntent.getBroadcast(
            ctx, rc, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Before API 31 exact alarms need no permission, so this is always true there.
     */
    fun canScheduleExact(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ctx.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()

    fun ensurePeriodicSync(ctx: Context) {
        val wm = WorkManager.getInstance(ctx)
        val min = MailPrefs.syncMinutes
        // A value of zero or below turns periodic sync off.
        if (min <= 0) {
            wm.cancelUniqueWork(PERIODIC)
            return
        }
        // WorkManager's periodic minimum is 15 minutes. A setting of 5 becomes 15, and 30 stays
        // 30.
        val req = PeriodicWorkRequestBuilder<SyncWorker>(
            maxOf(15, min).toLong(), TimeUnit.MINUTES,
        )
            .setConstraints(net)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
            .build()
        // UPDATE changes the existing periodic request in place instead of cancelling and
        // re-enqueueing it.
        wm.enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.UPDATE, req)
    }

    /** One-off network-gated sync. KEEP leaves an already queued run in place. */
    fun kickSync(ctx: Context, inboxOnly: Boolean = false) {
        val req = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(net)
            .setInputData(workDataOf("inboxOnly" to inboxOnly))
            .build()
        WorkManager.getInstance(ctx).enqueueUniqueWork(NOW, ExistingWorkPolicy.KEEP, req)
    }

    /** Queues a composed message in the outbox, sent now or at [at]; [draftId] is the draft it replaces. */
    fun enqueueSend(ctx: Context, data: ComposeData, at: Long?, draftId: Long?): Long =
        OutboxService.submit(ctx, data.copy(draftId = draftId), at)

    fun rescheduleAll(ctx: Context) {
        ensurePeriodicSync(ctx)
        armOutbox(ctx)
        armSnooze(ctx)
        // This also re-arms the next automation wake.
        runAutomations(ctx)
    }

    /** Runs due automations, then re-arms the next wake even if the run failed. */
    fun runAutomations(ctx: Context) {
        try { AutomationEngine.tick(ctx) } finally { armAutomation(ctx) }
    }

    /** Sends due outbox entries as soon as the network allows. */
    private fun kickOutboxNow(ctx: Context) {
        val req = OneTimeWorkRequestBuilder<OutboxWorker>()
            .setConstraints(net)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // APPEND_OR_REPLACE queues behind an outbox run already in progress instead of cancelling
        // it. A failed or cancelled chain is replaced.
        WorkManager.getInstance(ctx).enqueueUniqueWork(OUTBOX_RUN, ExistingWorkPolicy.APPEND_OR_REPLACE, req)
    }
}

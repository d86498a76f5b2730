/*
 * Syncs mail for enabled accounts, catches up on automations, and retries only when the sync
 * engine reports errors.
 */
package `fun`.harshit.keelmail.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.SyncEngine

class SyncWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val enabledAccounts = MailStore.accounts().filter { it.enabled }
        // With no enabled account the job succeeds without syncing or running automations.
        if (enabledAccounts.isEmpty()) return Result.success()
        val inboxOnly = inputData.getBoolean("inboxOnly", false)
        SyncEngine.syncAll(inboxOnly)
        // Catch up on automations after each sync; a failure here doesn't fail the sync.
        runCatching { Scheduler.runAutomations(applicationContext) }
        val failed = SyncEngine.status.value.errors.isNotEmpty()
        // runAttemptCount starts at 0, so a sync with errors is retried after attempts 0, 1 and 2;
        // the fourth attempt reports success even with errors.
        return if (failed && runAttemptCount < 3) Result.retry() else Result.success()
    }
}

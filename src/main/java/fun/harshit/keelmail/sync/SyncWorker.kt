package `fun`.harshit.keelmail.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class SyncWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Any failure during the sync run counts as "no more work pending".
        val hadWork = runCatching {
            SyncRuntime.work()
        }.getOrDefault(false)

        if (hadWork) {
            // More pending work queues a follow-up run tagged "sync-next"; an empty or failed run
            // schedules nothing.
            SyncRuntime.kick(30L, "sync-next")
        }

        // Always success, so WorkManager never retries this worker itself.
        return Result.success()
    }
}

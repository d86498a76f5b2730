package `fun`.harshit.keelmail.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Sends queued messages whose time has come, then re-arms the alarm. */
class OutboxWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
  override suspend fun doWork(): Result {
    OutboxService.runDue()
    // Re-arm after every run so items still waiting get a later wake-up.
    Scheduler.armOutbox(applicationContext)
    return Result.success()
  }
}

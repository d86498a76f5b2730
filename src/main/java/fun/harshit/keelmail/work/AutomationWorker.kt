/*
 * Runs Scheduler.runAutomations with the application context as WorkManager work, and returns
 * success whenever that call finishes without throwing, so this worker never returns a retry
 * result.
 */
package `fun`.harshit.keelmail.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * WorkManager entry point that runs due automations.
 */
class AutomationWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        Scheduler.runAutomations(applicationContext)
        return ListenableWorker.Result.success()
    }
}

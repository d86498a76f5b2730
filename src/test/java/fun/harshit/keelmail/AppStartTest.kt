/*
 * Starts the real application class under Robolectric and checks what start-up leaves behind:
 * three notification channels, an enqueued periodic sync job, and no saved crash. An uncaught
 * exception on another thread is then recorded as a report that CrashGuard.last returns until
 * CrashGuard.clear removes it.
 */
package `fun`.harshit.keelmail

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun realApplicationStartsAndKeepsTheLastCrashForTheNextStart() {
        assertTrue(app is KeelMailApp)
        // Start-up work runs on a thread named keelmail-init. Joining it makes the channel and
        // work checks below see its results.
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        val nm = app.getSystemService(NotificationManager::class.java)
        assertTrue(nm.notificationChannels.map { it.id }.containsAll(listOf("outbox", "automation", "reminders")))
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-periodic").get().single().state)
        assertNull(CrashGuard.last(app))

        // The exception escapes the thread uncaught. The report read back names that thread and
        // contains the message.
        val t = Thread({ throw IllegalStateException("boom at start") }, "worker-x")
        t.start(); t.join()
        val report = CrashGuard.last(app)!!
        assertTrue(report, report.startsWith("Keel Mail 0.5.1, thread worker-x") && "boom at start" in report)
        CrashGuard.clear(app)
        assertNull(CrashGuard.last(app))
    }
}

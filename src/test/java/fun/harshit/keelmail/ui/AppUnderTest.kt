package `fun`.harshit.keelmail.ui

import android.net.ConnectivityManager
import androidx.test.core.app.ActivityScenario
import `fun`.harshit.keelmail.CrashGuard
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.net.SyncEngine
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity as the launcher does (stubs/start/Start.kt): the device reports its network
 * to the callbacks KeelMailApp registered, then the activity launches. Save the account first
 * (net/MailServer.account) and drive the screen with createEmptyComposeRule().
 */
object AppUnderTest {
    /**
     * The app's own background work (sync on Dispatchers.IO) may outlive a test and fail on the
     * next test's store; that is no failure of the next test's coroutines, so the compose rule's
     * coroutine test scope is told not to collect it (kotlinx-coroutines-test's switch for it is
     * internal to Kotlin callers, hence the call by name).
     */
    fun ignoreStrayAppExceptions() {
        Class.forName("kotlinx.coroutines.test.TestScopeKt")
            .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType).invoke(null, false)
    }

    fun start(keepCrash: Boolean = false): ActivityScenario<MainActivity> {
        ignoreStrayAppExceptions()
        // The sync status is process-wide: a sync an earlier test cut off would stay "syncing"
        // (its dot animates without end, so Compose never gets idle).
        SyncEngine.status.value = SyncEngine.Status()
        // A stray thread of an earlier test's app that dies is recorded as this app's last crash,
        // and MainActivity would show that record instead of the mail: it is printed and cleared.
        if (!keepCrash) {
            CrashGuard.last(RuntimeEnvironment.getApplication())?.let { System.err.println(it) }
            CrashGuard.clear(RuntimeEnvironment.getApplication())
        }
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork) }
        return ActivityScenario.launch(MainActivity::class.java)
    }
}

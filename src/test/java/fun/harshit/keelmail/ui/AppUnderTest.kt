package `fun`.harshit.keelmail.ui

import android.net.ConnectivityManager
import androidx.test.core.app.ActivityScenario
import `fun`.harshit.keelmail.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity as the launcher does (stubs/start/Start.kt): the device reports its network
 * to the callbacks KeelMailApp registered, then the activity launches. Save the account first
 * (net/MailServer.account) and drive the screen with createEmptyComposeRule().
 */
object AppUnderTest {
    fun start(): ActivityScenario<MainActivity> {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork) }
        return ActivityScenario.launch(MainActivity::class.java)
    }
}

// The start (README): a launcher, not a test. GreenMail stands in for the user's mail servers on
// 127.0.0.1 with one user and a few messages; the app runs in Robolectric (the Android host here)
// through its real Application class and MainActivity, with an account saved for that user, and
// the launcher prints the text the screen shows once the start-up sync has brought the mail in.
package start

import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailStore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class Start {
    @get:Rule val screen = createEmptyComposeRule()

    @Test fun run() {
        val mail = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP)).apply { start() }
        val email = "me@keelmail.test"
        mail.setUser(email, email, "secret")
        for ((from, subject) in listOf("ann@other.test" to "Welcome to KeelMail", "bob@other.test" to "Lunch on Friday?",
                                       "carol@other.test" to "Quarterly report")) {
            GreenMailUtil.sendTextEmail(email, from, subject, "Hello from $from", mail.smtp.serverSetup)
        }
        MailStore.saveAccount(Account("start", "Me", email, "custom", AuthKind.PASSWORD, "127.0.0.1", mail.imap.port,
            Security.NONE, "127.0.0.1", mail.smtp.port, Security.NONE, email, 0))
        SecretStore.put("start", "secret")
        // The device reports its network to the callbacks the app registered.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork) }

        ActivityScenario.launch(MainActivity::class.java)
        runCatching {
            screen.waitUntil(20_000) {
                screen.onAllNodesWithText("Quarterly report", substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
            }
        }
        println("---- screen ----")
        collect(screen.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
        println("----------------")
        mail.stop()
    }

    private fun collect(n: SemanticsNode): List<String> =
        listOfNotNull(n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
                      n.config.getOrNull(SemanticsProperties.EditableText)?.text,
                      n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).filter { it.isNotBlank() } +
            n.children.flatMap { collect(it) }

    companion object {
        @JvmStatic fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

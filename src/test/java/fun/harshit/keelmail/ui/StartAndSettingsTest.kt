package `fun`.harshit.keelmail.ui

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import `fun`.harshit.keelmail.CrashGuard
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartAndSettingsTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    private fun waitFor(text: String, substring: Boolean = false) = screen.waitUntil(15_000) {
        screen.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** J1 and J2: no account shows the empty state; a recorded crash shows the crash screen, whose Try again opens the app. */
    @Test fun startsToTheEmptyStateOrTheCrashScreen() {
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        val t = Thread({ throw IllegalStateException("boom before") }, "worker-y")
        t.start(); t.join()
        val scenario = AppUnderTest.start()
        scenario.onActivity { a ->
            val texts = views(a.window.decorView).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
            assertTrue(texts.toString(), "Keel Mail stopped last time" in texts && texts.any { "boom before" in it })
            views(a.window.decorView).filterIsInstance<Button>().single { it.text == "Try again" }.performClick()
        }
        waitFor("Welcome to Keel Mail")
        waitFor("Add account")
        assertNull(CrashGuard.last(app))
    }

    /** J1 with one account: the unified inbox lists the server's mail. */
    @Test fun startsToTheUnifiedInboxWithOneAccount() {
        server.account()
        server.deliver(server.message("Quarterly report"), server.message("Lunch on Friday?"))
        AppUnderTest.start()
        waitFor("Quarterly report")
        waitFor("Lunch on Friday?")
    }

    /** J3: a mailto: link and a SEND share open the composer prefilled; an automation link answers with a Toast. */
    @Test fun linksAndSharesOpenTheComposer() {
        server.account()
        val mailto = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bob@other.test?subject=Hello%20Bob&body=See%20you"))
            .setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(mailto).use {
            waitFor("Hello Bob")
            waitFor("bob@other.test", substring = true)
            waitFor("See you", substring = true)
        }
        val share = Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("carol@other.test")).putExtra(Intent.EXTRA_SUBJECT, "Shared page")
            .putExtra(Intent.EXTRA_TEXT, "Look at this")
        ActivityScenario.launch<MainActivity>(share).use {
            waitFor("Shared page")
            waitFor("carol@other.test", substring = true)
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("keelmail://automation/fire?id=nope&token=x")).setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            screen.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Automation did not run"))
        }
    }
}

package `fun`.harshit.keelmail.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import jakarta.mail.Flags
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SyncFromScreenTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    /** Scrolls until [text] shows; each scroll to the end lets the next page load. */
    private fun scrollTo(text: String) = screen.waitUntil(30_000) { runCatching { list.performScrollToNode(hasText(text)) }.isSuccess }
    /** Rows stored while the list is on screen land above the first one shown: back to the top until [text] shows. */
    private fun atTop(text: String) = screen.waitUntil(20_000) { list.performScrollToIndex(0); screen.count(text) > 0 }
    private val list get() = screen.onAllNodes(hasScrollAction()).onFirst()

    @Test
    fun syncFromTheScreenLoadOlderQueueRetryAndOfflineDownload() {
        server.folders("Archive")
        server.account()
        MailPrefs.prefetchCount = 0
        // The start-up sync takes the newest 200: the five oldest wait for "Load older mail". A
        // day apart, so 29 of them and the two new ones fall in the offline download's 30 days.
        val now = System.currentTimeMillis()
        server.deliver(*(1..205).map { i ->
            server.message("Mail %03d".format(i)).apply { sentDate = Date(now - (206 - i) * 86_400_000L); saveChanges() }
        }.toTypedArray())
        AppUnderTest.start()
        screen.waitUntil(30_000) { MailStore.threads(Scope.Unified, 300).size == 200 }
        atTop("Mail 205")
        assertTrue(screen.count("Mail 001") == 0)
        // The local list pages in 50s as it scrolls; at its end the backfill button waits. Its
        // tap brings the five oldest from the server and the list pages on to them.
        // (The list may slide the row out of view again, so it is clicked through its action as
        // soon as it shows.)
        screen.waitUntil(30_000) {
            runCatching { list.performScrollToNode(hasText("Load older mail")); screen.onNodeWithText("Load older mail").performSemanticsAction(SemanticsActions.OnClick) }.isSuccess
        }
        screen.waitUntil(30_000) { MailStore.threads(Scope.Unified, 300).size == 205 }
        scrollTo("Mail 001")
        // New mail by pull to refresh, then through the menu (IDLE off, so only these bring it).
        IdleWatcher.stop()
        list.performScrollToIndex(0)
        server.deliver(server.message("Pulled one"))
        list.performTouchInput { swipeDown() }
        atTop("Pulled one")
        server.deliver(server.message("Fresh one"))
        screen.menu("Check for new mail")
        atTop("Fresh one")
        // A star, queued for the server, replayed from the queue chip.
        screen.onNodeWithText("Fresh one", substring = true).performTouchInput { longClick() }
        screen.menu("Star")
        screen.onAllNodesWithText(" queued", substring = true, useUnmergedTree = true)[0].performClick()
        // In a full run the chip reads "Offline · 0 queued": KeelMailApp registers its network
        // callback once per process, on the first test's ConnectivityManager, so the network
        // AppUnderTest reports later never reaches it.
        screen.waitUntil(60_000) { screen.onAllNodesWithText("0 queued", substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        screen.waitUntil(20_000) {
            server.mail.managers.imapHostManager.getInbox(server.user).messages.first { it.mimeMessage.subject == "Fresh one" }.isSet(Flags.Flag.FLAGGED)
        }
        // Settings -> offline download fetches the 31 bodies of the last 30 days (prefetch is off) and says so.
        screen.menu("Settings")
        screen.shows("Download last 30 days for offline")
        screen.onNodeWithText("Download last 30 days for offline").performScrollTo().performClick()
        screen.shows("Downloaded 31 messages for offline use.", ms = 60_000)
        assertTrue(MailStore.withoutBodySince(now - 30 * 86_400_000L, 10).isEmpty())
    }
}

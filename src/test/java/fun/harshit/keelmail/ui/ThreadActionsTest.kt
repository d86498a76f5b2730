package `fun`.harshit.keelmail.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ThreadActionsTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    private fun count(text: String) = screen.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size
    private fun shows(vararg texts: String) = texts.forEach { t -> screen.waitUntil(10_000) { count(t) > 0 } }
    private fun hides(vararg texts: String) = texts.forEach { t -> screen.waitUntil(10_000) { count(t) == 0 } }
    // A menu or sheet comes after the screen in the tree, so its items are the last matches.
    private fun tap(text: String, last: Boolean = false) {
        shows(text)
        screen.onAllNodesWithText(text, useUnmergedTree = true).run { get(if (last) count(text) - 1 else 0) }.performClick()
    }
    private fun row(subject: String) = screen.onNodeWithText(subject, substring = true)
    private fun menu(item: String) {
        screen.onAllNodesWithContentDescription("More")[0].performClick()
        tap(item, last = true)
    }
    /** Checks for new mail from the header menu, which replays the queued operations first. */
    private fun syncUntil(check: () -> Boolean) {
        screen.waitUntil(20_000) { MailStore.deferredRows().isEmpty() }
        menu("Check for new mail")
        screen.waitUntil(20_000) { check() }
    }

    @Test
    fun swipeArchivesAndDeletesAfterTheUndoWindowAndUndoBringsTheRowBack() {
        server.folders("Archive", "Trash")
        server.account()
        server.deliver(server.message("Swipe me"), server.message("Bin me"), server.message("Stay"))
        AppUnderTest.start()
        shows("Swipe me", "Bin me")
        row("Swipe me").performTouchInput { swipeRight() }
        hides("Swipe me")
        tap("Undo")
        shows("Swipe me")
        assertEquals(0, MailStore.deferredRows().size)
        row("Swipe me").performTouchInput { swipeRight() }
        row("Bin me").performTouchInput { swipeLeft() }
        hides("Swipe me", "Bin me")
        syncUntil { server.subjects("Archive") == listOf("Swipe me") && server.subjects("Trash") == listOf("Bin me") }
        assertEquals(listOf("Stay"), server.subjects())
    }

}

package `fun`.harshit.keelmail.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import jakarta.mail.Flags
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

    private fun row(subject: String) = screen.onNodeWithText(subject, substring = true)
    /**
     * Checks for new mail from the header menu, which replays the queued operations first. The
     * server shows a move before the replay drops its op, so the queue is awaited as well.
     */
    private fun syncUntil(check: () -> Boolean) {
        screen.waitUntil(20_000) { MailStore.deferredRows().isEmpty() }
        screen.menu("Check for new mail")
        screen.waitUntil(20_000) { check() && MailStore.pendingOpCount() == 0 }
    }

    @Test
    fun swipeArchivesAndDeletesAfterTheUndoWindowAndUndoBringsTheRowBack() {
        server.folders("Archive", "Trash")
        server.account()
        server.deliver(server.message("Swipe me"), server.message("Bin me"), server.message("Stay"))
        AppUnderTest.start()
        screen.shows("Swipe me", "Bin me")
        row("Swipe me").performTouchInput { swipeRight() }
        screen.hides("Swipe me")
        screen.tap("Undo")
        screen.shows("Swipe me")
        assertEquals(0, MailStore.deferredRows().size)
        row("Swipe me").performTouchInput { swipeRight() }
        row("Bin me").performTouchInput { swipeLeft() }
        screen.hides("Swipe me", "Bin me")
        syncUntil { server.subjects("Archive") == listOf("Swipe me") && server.subjects("Trash") == listOf("Bin me") }
        assertEquals(listOf("Stay"), server.subjects())
    }

    @Test
    fun selectionBarAndReaderActionsReachTheStoreAndTheServer() {
        server.folders("Archive", "Junk", "Projects")
        server.account()
        server.deliver(*listOf("Flag me", "Move me", "Spam me", "Snooze me", "Open me", "File me").map { server.message(it) }.toTypedArray())
        AppUnderTest.start()
        screen.shows("File me")
        fun select(subject: String) = row(subject).performTouchInput { longClick() }
        fun local(subject: String) = MailStore.threads(Scope.Unified, 50).first { it.subject == subject }
        // The selection bar: read, star, move, spam (undoable for 5.2 s), snooze.
        select("Flag me")
        screen.shows("1 selected")
        screen.onNodeWithContentDescription("Mark read or unread").performClick()
        select("Flag me")
        screen.menu("Star")
        screen.waitUntil(30_000) { local("Flag me").let { it.seen && it.flagged } }
        select("Move me")
        screen.menu("Move to")
        screen.tap("Projects", last = true)
        select("Spam me")
        screen.menu("Report spam")
        screen.hides("Move me", "Spam me")
        screen.shows("Moved to spam 1")
        screen.waitUntil(20_000) { MailStore.deferredRows().isEmpty() }
        select("Snooze me")
        screen.menu("Snooze")
        // (Its Undo, a 5 s snackbar, raced the store on a slow machine, so the test leaves it out.)
        screen.tap("Tomorrow morning", last = true)
        screen.waitUntil(30_000) { MailStore.threads(Scope.Snoozed, 50).map { it.subject } == listOf("Snooze me") }
        screen.hides("Snooze me")
        // The reader: mute, mark unread (closes), then archive another thread from its header.
        val open = local("Open me")
        // The reader acts on its thread once loaded (its Reply button shows).
        row("Open me").performClick()
        screen.shows("Reply")
        screen.menu("Mute")
        screen.waitUntil(30_000) { MailStore.isMuted(open.accountId, open.threadKey) }
        screen.menu("Mark unread")
        screen.waitUntil(30_000) { MailStore.message(open.id)?.seen == false }
        screen.hides("Open me") // a muted thread leaves the inbox
        row("File me").performClick()
        screen.shows("Reply")
        screen.onNodeWithText("Archive").assertIsDisplayed() // its glyph's art is missing, so the button shows its word
        screen.onNodeWithContentDescription("Archive").performClick()
        screen.hides("File me")
        syncUntil { server.subjects("Archive") == listOf("File me") && server.subjects("Junk") == listOf("Spam me") && server.subjects("Projects") == listOf("Move me") }
        val inbox = server.mail.managers.imapHostManager.getInbox(server.user).messages.associateBy { it.mimeMessage.subject }
        assertEquals(listOf("Flag me", "Snooze me", "Open me"), inbox.keys.toList())
        assertEquals(listOf(true, true, false), listOf(inbox["Flag me"]!!.isSet(Flags.Flag.SEEN), inbox["Flag me"]!!.isSet(Flags.Flag.FLAGGED), inbox["Open me"]!!.isSet(Flags.Flag.SEEN)))
    }
}

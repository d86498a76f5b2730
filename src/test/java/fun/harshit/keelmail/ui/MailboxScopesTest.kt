/*
 * Checks that each mailbox scope lists the right threads and that the sheet's counts match. Two
 * accounts share one local server. The first gets a flagged, a plain and a to-be-snoozed inbox
 * message plus one in Archive; the second gets one inbox message. After syncAll and a snooze, the
 * app starts and the test waits for both accounts' start-up sync. It then switches between
 * Unified, one account, Starred, Snoozed and the Archive folder, checking what shows and hides
 * each time.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.net.SyncEngine
import jakarta.mail.Flags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MailboxScopesTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    /**
     * Opens the Mailboxes sheet and taps the last match of the row's text.
     */
    private fun pick(row: String) {
        screen.onNodeWithContentDescription("Mailboxes").performClick()
        screen.tap(row, last = true)
    }

    @Test
    fun eachScopeShowsItsThreadsAndTheCountsMatchTheStore() = runBlocking {
        server.folders("Archive")
        val a = server.account()
        val two = server.mail.setUser("two@test.local", "two@test.local", "pw2")
        // The second account copies the first's server settings and changes only id, name and
        // login, so both sync from the same server.
        MailStore.saveAccount(a.copy(id = "b", name = "Second", email = "two@test.local", username = "two@test.local"))
        SecretStore.put("b", "pw2")
        val hosts = server.mail.managers.imapHostManager
        // Appended straight into the IMAP store so the message arrives already flagged.
        hosts.getInbox(server.user).appendMessage(server.message("Flagged one"), Flags(Flags.Flag.FLAGGED), Date())
        server.deliver(server.message("Plain one"), server.message("Snooze me"))
        server.deliver(server.message("Filed note"), folder = "Archive")
        hosts.getInbox(two).appendMessage(server.message("Second hello"), Flags(), Date())
        SyncEngine.syncAll()
        val snooze = MailStore.threads(Scope.Unified, 50).first { it.subject == "Snooze me" }
        // Snoozed an hour ahead, so it stays out of Unified for the whole test.
        MailActions.snooze(MailActions.threadIds(snooze), System.currentTimeMillis() + 3_600_000)

        AppUnderTest.start()
        // The start's own sync is let finish first: a query it restarts could still be on its way when the
        // scope changes, and under the test rule its late result would stand in for the new scope's.
        screen.waitUntil(30_000) { SyncEngine.status.value.run { lastOkMs.size == 2 && syncing.isEmpty() } }
        // Unified: both accounts' inboxes, not the snoozed thread nor another folder's mail.
        screen.shows("Flagged one", "Plain one", "Second hello")
        assertEquals(0, screen.count("Snooze me") + screen.count("Filed note"))
        // Three unread: the flagged, the plain and the second account's message; the snoozed and
        // archived ones are left out.
        screen.shows("3 unread")
        // Per account through its chip.
        screen.tap("Second")
        screen.shows("Second hello")
        screen.hides("Plain one")
        // The scope sheet: counts, then Starred, Snoozed and a folder.
        pick("Starred")
        screen.shows("Flagged one")
        screen.hides("Plain one", "Second hello")
        pick("Snoozed")
        screen.shows("Snooze me")
        screen.hides("Flagged one")
        pick("Unified inbox")
        screen.shows("Plain one")
        screen.onNodeWithContentDescription("Mailboxes").performClick()
        // The sheet's Unified inbox row shows the same count, 3.
        screen.shows("Unified inbox", "3")
        // Test is the first account's row; its folders include Archive.
        screen.tap("Test", last = true)
        screen.tap("Archive")
        screen.shows("Filed note")
        screen.hides("Plain one")
    }
}

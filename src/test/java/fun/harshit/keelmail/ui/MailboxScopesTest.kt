package `fun`.harshit.keelmail.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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

    private fun count(text: String) = screen.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size
    private fun shows(vararg texts: String) = texts.forEach { t -> screen.waitUntil(30_000) { count(t) > 0 } }
    private fun hides(vararg texts: String) = texts.forEach { t -> screen.waitUntil(30_000) { count(t) == 0 } }
    private fun pick(row: String) {
        screen.onNodeWithContentDescription("Mailboxes").performClick()
        tap(row, last = true)
    }
    // The sheet's rows come after the list's rows in the tree.
    private fun tap(text: String, last: Boolean = false) {
        shows(text)
        screen.onAllNodesWithText(text, useUnmergedTree = true).run { get(if (last) count(text) - 1 else 0) }.performClick()
    }

    @Test
    fun eachScopeShowsItsThreadsAndTheCountsMatchTheStore() = runBlocking {
        server.folders("Archive")
        val a = server.account()
        val two = server.mail.setUser("two@test.local", "two@test.local", "pw2")
        MailStore.saveAccount(a.copy(id = "b", name = "Second", email = "two@test.local", username = "two@test.local"))
        SecretStore.put("b", "pw2")
        val hosts = server.mail.managers.imapHostManager
        hosts.getInbox(server.user).appendMessage(server.message("Flagged one"), Flags(Flags.Flag.FLAGGED), Date())
        server.deliver(server.message("Plain one"), server.message("Snooze me"))
        server.deliver(server.message("Filed note"), folder = "Archive")
        hosts.getInbox(two).appendMessage(server.message("Second hello"), Flags(), Date())
        SyncEngine.syncAll()
        val snooze = MailStore.threads(Scope.Unified, 50).first { it.subject == "Snooze me" }
        MailActions.snooze(MailActions.threadIds(snooze), System.currentTimeMillis() + 3_600_000)

        AppUnderTest.start()
        // The start's own sync is let finish first: a query it restarts could still be on its way when the
        // scope changes, and under the test rule its late result would stand in for the new scope's.
        screen.waitUntil(30_000) { SyncEngine.status.value.run { lastOkMs.size == 2 && syncing.isEmpty() } }
        // Unified: both accounts' inboxes, not the snoozed thread nor another folder's mail.
        shows("Flagged one", "Plain one", "Second hello")
        assertEquals(0, count("Snooze me") + count("Filed note"))
        shows("3 unread")
        // Per account through its chip.
        tap("Second")
        shows("Second hello")
        hides("Plain one")
        // The scope sheet: counts, then Starred, Snoozed and a folder.
        pick("Starred")
        shows("Flagged one")
        hides("Plain one", "Second hello")
        pick("Snoozed")
        shows("Snooze me")
        hides("Flagged one")
        pick("Unified inbox")
        shows("Plain one")
        screen.onNodeWithContentDescription("Mailboxes").performClick()
        shows("Unified inbox", "3")
        tap("Test", last = true)
        tap("Archive")
        shows("Filed note")
        hides("Plain one")
    }
}

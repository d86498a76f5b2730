/*
 * Robolectric tests against GreenMail for the connection check and its error text, first and later
 * syncs, pickup through IDLE, backfill of older pages, on-demand bodies and attachments, and
 * offline download. tearDown stops IdleWatcher first, then the server.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.ui.checkAccountConnection
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    private val server = MailServer()
    private lateinit var acc: Account

    @Before fun setUp() {
        server.folders("Sent", "Drafts", "Trash", "Junk", "Archive")
        acc = server.account()
    }

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    private fun inbox() = MailStore.folderByRole(acc.id, "inbox")!!

    @Test
    fun checkConnectionWithGoodAndWrongPassword() {
        assertTrue(checkAccountConnection(acc).isSuccess)
        SecretStore.put(acc.id, "wrong")
        val e = checkAccountConnection(acc).exceptionOrNull()!!
        // explain turns a rejected sign-in into this message for the user.
        assertEquals("The server rejected the sign-in for me@test.local. Check the app password (a normal password usually does not work).",
            MailSessions.explain(e, acc))
    }

    @Test
    fun firstSyncThenNewMailBySyncAndByIdle() = runBlocking {
        server.deliver(server.message("One"), server.message("Two"))
        SyncEngine.syncAccount(acc.id)
        // GreenMail has no special-use flags, so every role here comes from the folder names.
        assertEquals(setOf("inbox", "sent", "drafts", "trash", "junk", "archive"), MailStore.folders(acc.id).map { it.role }.toSet())
        assertEquals(2, MailStore.cachedCount(inbox().id))
        // A good sync records a success time for the account and no errors.
        assertTrue(acc.id in SyncEngine.status.value.lastOkMs && SyncEngine.status.value.errors.isEmpty())

        server.deliver(server.message("Three"))
        SyncEngine.syncAccount(acc.id)
        assertEquals("Three", MailStore.messageByUid(inbox().id, 3)!!.subject)

        IdleWatcher.start()
        Thread.sleep(2_000) // the watcher connects and enters IDLE
        server.deliver(server.message("Four"))
        val until = System.currentTimeMillis() + 30_000
        // Polls every 200 ms for up to 30 s until the IDLE-driven sync stores the fourth message.
        while (MailStore.cachedCount(inbox().id) < 4 && System.currentTimeMillis() < until) Thread.sleep(200)
        assertEquals(4, MailStore.cachedCount(inbox().id))
    }

    @Test
    fun loadOlderPagesBackToTheFirstMessage() = runBlocking {
        server.deliver(*Array(210) { server.message("M$it") })
        SyncEngine.syncAccount(acc.id, inboxOnly = true)
        // An inbox-only first sync caches 200 of the 210 messages.
        assertEquals(200, MailStore.cachedCount(inbox().id))
        val said = ArrayList<String>()
        SyncEngine.backfill(listOf(inbox()), said::add)
        SyncEngine.backfill(listOf(inbox()), said::add)
        assertEquals(210, MailStore.cachedCount(inbox().id))
        // The first backfill fetches the last 10 without reporting anything; only the second
        // reports that there is no older mail.
        assertEquals(listOf("No older mail on the server."), said)
    }

    @Test
    fun bodyAndAttachmentOnDemandAndRecentMailForOffline() = runBlocking {
        // With prefetch at 0, sync stores headers only, so bodyState stays 0.
        MailPrefs.prefetchCount = 0
        val bytes = ByteArray(3000) { it.toByte() }
        server.deliver(server.message("Report", "See attached", attachment = "r.bin" to bytes), server.message("A"), server.message("B"))
        SyncEngine.syncAccount(acc.id)
        val m = MailStore.messageByUid(inbox().id, 1)!!
        assertEquals(0, m.bodyState)

        SyncEngine.ensureBody(m.id)
        assertEquals("See attached", MailStore.readBody(m.id).first?.trim())
        // Fetching the body does not set Seen on the server.
        assertTrue(server.mail.managers.imapHostManager.getInbox(server.user).messages.none { it.isSet(jakarta.mail.Flags.Flag.SEEN) })
        val att = MailStore.attachments(m.id).single()
        val file = SyncEngine.ensureAttachment(att)!!
        assertArrayEquals(bytes, file.readBytes())
        // The downloaded file's path is stored on the attachment row.
        assertEquals(file.absolutePath, MailStore.attachments(m.id).single().path)

        // Two messages, A and B, were still without a body, and this downloads them.
        assertEquals(2, SyncEngine.downloadForOffline(30))
        assertEquals(0, MailStore.withoutBody(inbox().id, 10).size)
    }
}

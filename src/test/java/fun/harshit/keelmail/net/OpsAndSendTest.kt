/*
 * Robolectric tests that run against a GreenMail server through MailServer. setUp creates the
 * special folders, saves the account, initialises a test WorkManager and saves a default identity.
 * The first test performs local actions and checks that the next sync replays them on the server.
 * The second covers sending: a single Sent copy, duplicate checks on retry, and which errors are
 * permanent. tearDown stops the server.
 */
package `fun`.harshit.keelmail.net

import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MailStore
import jakarta.mail.Flags.Flag
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpsAndSendTest {
    /**
     * Each test instance starts its own server when it is constructed.
     */
    private val server = MailServer()
    private val hosts = server.mail.managers.imapHostManager
    private lateinit var acc: Account

    @Before fun setUp() {
        server.folders("Sent", "Drafts", "Trash", "Junk", "Archive", "Work")
        acc = server.account()
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        MailStore.saveIdentity(Identity("i1", acc.id, "Me", acc.email, isDefault = true))
    }

    @After fun tearDown() = server.stop()

    /**
     * Maps a server UID to the local row id in the inbox.
     */
    private fun id(uid: Long) = MailStore.messageByUid(MailStore.folderByRole(acc.id, "inbox")!!.id, uid)!!.id

    @Test
    fun queuedOperationsAreReplayedOnTheServer() = runBlocking {
        // Six messages delivered to the fresh inbox get UIDs 1 to 6.
        server.deliver(*Array(6) { server.message("M${it + 1}") })
        // This first sync creates the local rows that id() looks up.
        SyncEngine.syncAccount(acc.id)
        MailActions.markRead(listOf(id(1)), true)
        MailActions.star(listOf(id(2)), true)
        MailActions.moveTo(listOf(id(3)), MailStore.folderByPath(acc.id, "Work")!!.id)
        MailActions.archive(listOf(id(4)))
        MailActions.trash(listOf(id(5)))
        MailActions.spam(listOf(id(6)))
        val draft = ComposeData(acc.id, to = listOf("bob@other.local"), subject = "Plan", body = "Soon", verbatim = true)
        // The draft is saved only locally; the second sync uploads it to Drafts.
        val draftId = MailStore.saveDraft(null, acc.id, MailStore.json.encodeToString(ComposeData.serializer(), draft), "Plan", "bob")
        SyncEngine.syncAccount(acc.id)

        val (m1, m2) = hosts.getInbox(server.user).messages
        // Each flag reaches only its own message.
        assertTrue(m1.isSet(Flag.SEEN) && !m1.isSet(Flag.FLAGGED) && m2.isSet(Flag.FLAGGED) && !m2.isSet(Flag.SEEN))
        assertEquals(listOf(listOf("M1", "M2"), listOf("M3"), listOf("M4"), listOf("M5"), listOf("M6"), listOf("Plan")),
            listOf("INBOX", "Work", "Archive", "Trash", "Junk", "Drafts").map { server.subjects(it) })
        assertTrue(hosts.getFolder(server.user, "Drafts").messages.single().isSet(Flag.DRAFT))
        // Every queued op was replayed and removed.
        assertEquals(0, MailStore.pendingOpCount())

        // The deletion uses the server UID recorded when the draft was synced.
        ImapOps.queueDraftDeletion(acc.id, MailStore.draft(draftId)!!.serverUid)
        SyncEngine.syncAccount(acc.id)
        assertEquals(emptyList<String>(), server.subjects("Drafts"))
    }

    @Test
    fun sendKeepsOneSentCopyAndARetryDoesNotSendAgain() = runBlocking {
        SyncEngine.syncAccount(acc.id)
        val data = ComposeData(acc.id, to = listOf("Bob <bob@other.local>"), subject = "Hi", body = "Hello Bob",
            verbatim = true, messageId = "<m1@test.local>")
        Sender.send(data)
        SyncEngine.syncAccount(acc.id)
        // The retry with verifyDuplicate does not send again: Bob gets one message and Sent holds
        // one copy.
        Sender.send(data, verifyDuplicate = true)
        SyncEngine.syncAccount(acc.id)
        val bob = server.mail.userManager.getUser("bob@other.local")
        assertEquals(listOf("Hi"), hosts.getInbox(bob).messages.map { it.mimeMessage.subject })
        assertEquals(listOf("Hi"), server.subjects("Sent"))
        // The lookup is by Message-ID, so another id is not found.
        assertTrue(SentCheck.alreadySent(acc, "<m1@test.local>"))
        assertFalse(SentCheck.alreadySent(acc, "<m2@test.local>"))

        // A bad address and a refused sign-in are permanent; a server that does not answer is not.
        val bad = runCatching { Sender.send(data.copy(to = listOf("bob"))) }.exceptionOrNull() as SendException
        assertEquals("Not a valid address: bob" to true, bad.message to bad.permanent)
        SecretStore.put(acc.id, "wrong")
        assertTrue((runCatching { Sender.send(data) }.exceptionOrNull() as SendException).permanent)
        server.stop()
        // With the server stopped, the error is transient, so the send can be retried.
        assertFalse((runCatching { Sender.send(data) }.exceptionOrNull() as SendException).permanent)
    }
}

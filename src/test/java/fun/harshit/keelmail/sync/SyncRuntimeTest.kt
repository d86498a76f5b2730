/*
 * Checks that mail store changes become events that reach a local ingest server. In setUp, a stub
 * suite content provider supplies the pairing token and device id, and EventReporter is pointed at
 * the ingest server. WorkManager, MailStore and MailSync then start in that order. One test stores
 * mail with SyncRuntime enabled, runs the sync worker once and checks the event kinds the server
 * took. The other stores mail while sync is off, then turns the Settings toggle on and expects a
 * one-time backfill of what is stored. tearDown resets the process-wide SyncRuntime and
 * EventReporter fields so nothing carries into the next test.
 */
package `fun`.harshit.keelmail.sync

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import events.queue.EventReporter
import events.queue.SuiteSession
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoLogRow
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.NewMessage
import ingest.IngestServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.compose.runtime.mutableStateOf
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import suite.SuiteProviderStub

@RunWith(RobolectricTestRunner::class)
class SyncRuntimeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The ingest server accepts the same token the provider stub hands out in setUp, and the first
     * test reads that token back through SuiteSession.
     */
    private val server = IngestServer("tok-1")
    private val acc = Account("a1", "Work", "me@x.org", "custom", AuthKind.PASSWORD, "imap.x.org", 993, Security.SSL,
        "smtp.x.org", 465, Security.SSL, "me", 0)

    @Before fun setUp() {
        // the sibling app the device pairs with, and the ingest server its token opens
        Robolectric.buildContentProvider(SuiteProviderStub::class.java).create("com.example.studybooks.suite").get()
            .also { it.token = "tok-1"; it.deviceId = "dev-9" }
        // Set before MailSync.start, so reporting goes to the local server; tearDown puts the
        // default base URL back.
        EventReporter.baseUrl = server.baseUrl
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        MailStore.init(app)
        MailSync.start(app)
    }

    @After fun tearDown() {
        // These fields are process-wide and outlive a test, so each is reset here, not only the
        // server.
        SyncRuntime.enabled = false
        server.close()
        EventReporter.baseUrl = "https://service.example"
        EventReporter.queue = null
        EventReporter.store = null
        EventReporter.worker = null
    }

    /**
     * Saves the account and one INBOX folder with role inbox, then inserts messages with UIDs 1 to
     * 3 and dates of 1,000,000 ms times the UID. It flags the first, queues a delete op for UID 3
     * and deletes the third locally, then returns all three ids.
     */
    private fun storeSomeMail(): List<Long> {
        MailStore.saveAccount(acc)
        MailStore.syncFolders(acc.id, listOf(MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true)))
        val inbox = MailStore.folderByRole(acc.id, "inbox")!!
        // insertMessages returns pairs, and the second element of each is taken as the stored
        // message id.
        val ids = MailStore.insertMessages((1L..3L).map { uid ->
            NewMessage(acc.id, inbox.id, uid, "<m$uid@x>", null, emptyList(), "Note $uid", "Ann", "ann@x.org", "me@x.org", "", "",
                1_000_000L * uid, false, false, false, false, false, 10, null, false)
        }).map { it.second }
        MailStore.setFlagged(ids.take(1), true)
        MailStore.enqueueOp(acc.id, "INBOX", 3, "delete")
        // drop(2) leaves only the third id, so one message is deleted and two stay stored.
        MailStore.deleteMessages(ids.drop(2), false)
        return ids
    }

    /**
     * Event kinds in the order the server took them; an event without a kind field fails the test
     * here.
     */
    private fun kinds() = server.taken.map { it["kind"]!!.jsonPrimitive.content }

    @Test
    fun storeEventsReachTheServerThroughTheWorker() {
        SyncRuntime.enabled = true
        storeSomeMail()

        // Calls doWork directly, without scheduling, so the worker's own result can be compared
        // with success.
        val result = runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals("tok-1", SuiteSession(app).getToken())
        val kinds = kinds()
        assertTrue(kinds.containsAll(listOf("mail.account.saved", "mail.message.received", "mail.thread.updated",
            "mail.message.starred", "mail.message.deleted")))
        // Duplicates count: the account save arrives once and each of the three messages once,
        // though flagging and deleting touch them again.
        assertEquals(listOf(1, 3), listOf("mail.account.saved", "mail.message.received").map { k -> kinds.count { it == k } })
        val starred = server.taken.first { it["kind"]!!.jsonPrimitive.content == "mail.message.starred" }
        // The device id from the provider stub is carried in the event payload; the star event is
        // the one checked.
        assertEquals("dev-9", starred["payload"]!!.jsonObject["device_id"]!!.jsonPrimitive.content)
        // Once the worker returns, nothing is left waiting in the queue.
        assertEquals(0, EventReporter.stats().queued)
    }

    @Test
    fun backfillSendsExistingMailOnceTurnedOn() {
        storeSomeMail()
        // An automation log row written while sync is off, so the backfill must pick it up as
        // well.
        AutoStore.addLog(AutoLogRow(0L, 5_000L, "r1", "Rule", "mail", "star", "dry-run", "", "", "", "run-1", "sync", true))
        assertEquals(0, EventReporter.stats().queued)
        // With sync off, storing mail queues nothing and work() returns false.
        assertFalse(runBlocking { SyncRuntime.work() })

        // Called with a fresh false state and the new value true, as the Settings switch would be.
        onToggleChanged(mutableStateOf(false), true) // the Settings switch
        // Work runs ten times, so a backfill spread over several passes can finish.
        repeat(10) { runBlocking { SyncRuntime.work() } }

        val kinds = kinds()
        assertEquals(1, kinds.count { it == "mail.account.saved" })
        // Two, not three: the third message was deleted before the toggle, and only stored mail is
        // backfilled.
        assertEquals(2, kinds.count { it == "mail.message.received" })
        assertEquals(1, kinds.count { it == "mail.automation.run" })
        // One more pass finds nothing left, so the backfill runs only once.
        assertFalse(runBlocking { SyncRuntime.work() })
    }
}

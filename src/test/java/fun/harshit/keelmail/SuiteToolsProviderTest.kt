/*
 * Calls the tools provider through ContentResolver.call, over mail synced from a local test
 * MailServer. Setup starts the server with an Archive folder and one delivered message. It syncs
 * through the mail_sync_now tool and keeps the id of the one resulting thread. The tests cover the
 * list and describe methods, read tools, write tools (draft, mark read, archive, then a second
 * sync that moves the mail on the server), queuing with mail_send, an automation dry run, and the
 * error text for bad arguments and unknown tools or methods.
 */
package `fun`.harshit.keelmail

import android.net.Uri
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.Star
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.MailServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another app calling the tools provider, as the host delivers it (ContentResolver.call), over mail synced from GreenMail. */
@RunWith(RobolectricTestRunner::class)
class SuiteToolsProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailServer
    private lateinit var acc: Account
    /**
     * Holds the id taken from the single synced thread. The tests pass it to tools as the message
     * id.
     */
    private var plan = 0L

    @Before fun setUp() {
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        server = MailServer("me@x.org").apply { folders("Archive"); deliver(message("Plan", "Lunch at noon?", "Ann <ann@x.org>")) }
        acc = server.account("a1")
        syncNow()
        // Unified scope with a limit of 10 must yield exactly one thread: the message delivered
        // above.
        plan = MailStore.threads(Scope.Unified, 10).single().id
    }

    @After fun tearDown() = server.stop()

    /** mail_sync_now queues the network-bound sync; the test driver meets its constraint and it runs. */
    private fun syncNow() {
        assertEquals("Sync requested.", run("mail_sync_now"))
        val wm = WorkManager.getInstance(app)
        // Exactly one enqueued sync-now job is expected. The provider only queues it, and it waits
        // on a network constraint.
        val id = wm.getWorkInfosForUniqueWork("sync-now").get().single { it.state == WorkInfo.State.ENQUEUED }.id
        // The test driver marks the job's constraints as met, so the network-bound sync is allowed
        // to run.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        while (!wm.getWorkInfoById(id).get()!!.state.isFinished) Thread.sleep(20) // a CoroutineWorker ends off the test thread
    }

    /**
     * The args JSON travels as the "args" string extra. With no args, no Bundle is sent. A null
     * result fails the test.
     */
    private fun call(method: String, arg: String? = null, args: String? = null): Bundle =
        app.contentResolver.call(Uri.parse("content://com.example.keelmail.suite"), method, arg,
            args?.let { Bundle().apply { putString("args", it) } })!!

    /**
     * The tool name goes as the call's arg, and the reply text comes back under "text".
     */
    private fun run(tool: String, args: String = "{}") = call("run", tool, args).getString("text")!!

    @Test
    fun listNamesTheToolsAndDescribeGivesTheirJson() {
        val names = call("list").getStringArray("tools")!!.toList()
        // 39 tools are listed, and the first two are in a fixed order.
        assertEquals(39, names.size)
        assertEquals(listOf("mail_summary", "mail_status"), names.take(2))
        val tools = Json.parseToJsonElement(call("describe").getString("json")!!).jsonArray
        // describe lists the tools in the same order as list. Names are quoted JSON strings, so
        // the quotes are trimmed before comparing.
        assertEquals(names, tools.map { it.jsonObject["name"].toString().trim('"') })
        val search = tools.first { it.jsonObject["name"].toString() == "\"mail_search\"" }.jsonObject
        assertEquals("\"read\"", search["sensitivity"].toString())
        assertEquals("[\"q\"]", search["parameters"]!!.jsonObject["required"].toString())
    }

    @Test
    fun readToolsAnswerFromTheStore() {
        // The unread count is also broken down by the address domain.
        assertEquals("Keel Mail: 1 accounts, 1 unread (x.org 1). Outbox 0 waiting, 0 drafts. Automations 0 on.",
            run("mail_summary"))
        val line = run("mail_list", """{"folder":"inbox"}""")
        // A list line starts with "id=<id> " and ends with sender, subject and an unread tag,
        // followed by a preview on an indented next line.
        assertTrue(line, line.startsWith("id=$plan ") && line.endsWith("| Ann <ann@x.org> | Plan [unread]\n    Lunch at noon?"))
        assertTrue(run("mail_read_message", """{"id":$plan}""").endsWith("| Plan [unread]\n\nLunch at noon?"))
    }

    @Test
    fun writeToolsSaveADraftMarkReadAndArchive() {
        assertEquals("NOT SENT. Draft #1 to bob@y.org saved in Keel Mail (Outbox and drafts). Use mail_send with draft_id to send it.",
            run("mail_compose", """{"to":"bob@y.org","subject":"Hi","body":"Soon"}"""))
        assertEquals("Hi", MailStore.draft(1)!!.subject)
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().startsWith("keelmail://compose"))

        assertEquals("Marked 1 read.", run("mail_mark_read", """{"ids":[$plan]}"""))
        assertTrue(MailStore.message(plan)!!.seen)
        // Ids are given here as a string and above as an array, and both forms are accepted.
        assertEquals("Archived 1.", run("mail_archive", """{"ids":"$plan"}"""))
        // Archive removes the message from the local store at once. The server copy moves only
        // after the next sync.
        assertNull(MailStore.message(plan))
        syncNow()
        assertEquals(listOf("Plan"), server.subjects("Archive"))
        assertTrue(server.subjects().isEmpty())
    }

    @Test
    fun mailSendQueuesInTheOutbox() {
        val answer = run("mail_send", """{"to":"bob@y.org","subject":"Hi","body":"Soon"}""")
        val row = MailStore.outbox().single()
        // mail_send queues an outbox row that leaves after a 10 second undo window. mail_scheduled
        // lists that row by id.
        assertEquals("Queued (outbox #${row.id}). It leaves after the 10 second undo window.", answer)
        assertEquals("Hi", row.subject)
        assertTrue(run("mail_scheduled").startsWith("id=${row.id} "))
    }

    @Test
    fun automationToolRunsADryRun() {
        // The saved rule has one Star action. The dry run answers with a run id and writes a log
        // line that names the rule.
        AutoStore.saveRule(Rule(id = "r1", name = "Star it", actions = listOf(Star(true))))
        val answer = run("mail_automation_dry_run", """{"id":"r1"}""")
        assertTrue(answer, answer.startsWith("Dry run ok (run ") && answer.endsWith("). See mail_automation_log."))
        assertTrue(run("mail_automation_log").contains("| Star it | "))
    }

    @Test
    fun badArgumentsGetTheToolsOwnTextAndDispatchNamesWhatItCannotRun() {
        // Bad values get the tool's own message. A missing required argument is reported by the
        // dispatcher with the tool's name. Non-object args are refused before any tool runs, and
        // unknown tools and methods are named back.
        assertEquals("until must look like 2026-10-20T09:30.", run("mail_snooze", """{"ids":[$plan],"until":"soon"}"""))
        assertEquals("Give hours or until.", run("mail_snooze", """{"ids":[$plan],"hours":"-2"}"""))
        assertEquals("Give id or ids (from mail_search, mail_unread or mail_list).", run("mail_archive"))
        assertEquals("mail_search failed: a required argument is missing (see describe).", run("mail_search"))
        assertEquals("args must be a JSON object.", run("mail_summary", "[1]"))
        assertEquals("Unknown tool \"mail_fly\". Use list or describe.", run("mail_fly"))
        assertEquals("Unknown method fly. Use run, list or describe.", call("fly").getString("text"))
    }
}

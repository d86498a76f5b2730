package `fun`.harshit.keelmail

import android.net.Uri
import android.os.Bundle
import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.core.Star
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.NewMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another app calling the tools provider, as the host delivers it: ContentResolver.call. */
@RunWith(RobolectricTestRunner::class)
class SuiteToolsProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val acc = Account("a1", "Work", "me@x.org", "custom", AuthKind.PASSWORD, "127.0.0.1", 1, Security.NONE,
        "127.0.0.1", 1, Security.NONE, "me", 0)
    private var plan = 0L

    @Before fun setUp() {
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        MailStore.saveAccount(acc)
        MailStore.syncFolders(acc.id, listOf(MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true),
            MailStore.RemoteFolder("Archive", "Archive", "archive", true)))
        val inbox = MailStore.folderByRole(acc.id, "inbox")!!
        plan = MailStore.insertMessages(listOf(NewMessage(acc.id, inbox.id, 7, "<p@x>", null, emptyList(), "Plan", "Ann",
            "ann@x.org", "me@x.org", "", "", 1_000_000L, false, false, false, false, false, 100, null, false))).single().second
        MailStore.saveBody(plan, "Lunch at noon?", null, emptyList(), emptyMap())
    }

    private fun call(method: String, arg: String? = null, args: String? = null): Bundle =
        app.contentResolver.call(Uri.parse("content://com.example.keelmail.suite"), method, arg,
            args?.let { Bundle().apply { putString("args", it) } })!!

    private fun run(tool: String, args: String = "{}") = call("run", tool, args).getString("text")!!

    @Test
    fun listNamesTheToolsAndDescribeGivesTheirJson() {
        val names = call("list").getStringArray("tools")!!.toList()
        assertEquals(39, names.size)
        assertEquals(listOf("mail_summary", "mail_status"), names.take(2))
        val tools = Json.parseToJsonElement(call("describe").getString("json")!!).jsonArray
        assertEquals(names, tools.map { it.jsonObject["name"].toString().trim('"') })
        val search = tools.first { it.jsonObject["name"].toString() == "\"mail_search\"" }.jsonObject
        assertEquals("\"read\"", search["sensitivity"].toString())
        assertEquals("[\"q\"]", search["parameters"]!!.jsonObject["required"].toString())
    }

    @Test
    fun readToolsAnswerFromTheStore() {
        assertEquals("Keel Mail: 1 accounts, 1 unread (x.org 1). Outbox 0 waiting, 0 drafts. Automations 0 on.",
            run("mail_summary"))
        assertTrue(run("mail_list", """{"folder":"inbox"}""").startsWith("id=$plan "))
        assertTrue(run("mail_list", """{"folder":"inbox"}""").contains("| Ann <ann@x.org> | Plan [unread]\n    Lunch at noon?"))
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
        assertEquals("Archived 1.", run("mail_archive", """{"ids":"$plan"}"""))
        assertNull(MailStore.message(plan))
        assertEquals(listOf("seen" to null, "move" to "Archive"), MailStore.pendingOps(acc.id).map { it.op to it.arg })
    }

    @Test
    fun mailSendQueuesInTheOutbox() {
        val answer = run("mail_send", """{"to":"bob@y.org","subject":"Hi","body":"Soon"}""")
        val row = MailStore.outbox().single()
        assertEquals("Queued (outbox #${row.id}). It leaves after the 10 second undo window.", answer)
        assertEquals("Hi", row.subject)
        assertTrue(run("mail_scheduled").startsWith("id=${row.id} "))
    }

    @Test
    fun automationToolRunsADryRun() {
        AutoStore.saveRule(Rule(id = "r1", name = "Star it", actions = listOf(Star(true))))
        val answer = run("mail_automation_dry_run", """{"id":"r1"}""")
        assertTrue(answer, answer.startsWith("Dry run ok (run ") && answer.endsWith("). See mail_automation_log."))
        assertTrue(run("mail_automation_log").contains("| Star it | "))
    }

    @Test
    fun badArgumentsGetTheToolsOwnTextAndDispatchRefusesWhatNoToolTakes() {
        assertEquals("until must look like 2026-10-20T09:30.", run("mail_snooze", """{"ids":[$plan],"until":"soon"}"""))
        assertEquals("Give hours or until.", run("mail_snooze", """{"ids":[$plan],"hours":"-2"}"""))
        assertEquals("Give id or ids (from mail_search, mail_unread or mail_list).", run("mail_archive"))
        assertEquals("mail_search failed: a required argument is missing (see describe).", run("mail_search"))
        assertEquals("args must be a JSON object.", run("mail_summary", "[1]"))
        assertEquals("Unknown tool \"mail_fly\". Use list or describe.", run("mail_fly"))
        assertEquals("Unknown method fly. Use run, list or describe.", call("fly").getString("text"))
    }
}

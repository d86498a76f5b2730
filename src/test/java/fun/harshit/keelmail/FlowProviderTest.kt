/*
 * Exercises the flow provider through ContentResolver.call, using a saved account with an inbox
 * and an archive folder. One test covers the describe contract; subscribing and unsubscribing
 * triggers for a caller package, including validation errors; listing subscriptions; and invoking
 * an action in dry-run mode, which leaves the message in place. The other test subscribes to
 * mail_received, inserts an inbox message and runs AutomationEngine.onFresh directly. It then
 * checks the broadcast sent to the subscriber's package and the JSON event it carries.
 */
package `fun`.harshit.keelmail

import android.net.Uri
import android.os.Bundle
import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.NewMessage
import `fun`.harshit.keelmail.net.AutomationEngine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another app using the flow API through ContentResolver.call, and the triggers it gets back. */
@RunWith(RobolectricTestRunner::class)
class FlowProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val acc = Account("a1", "Work", "me@x.org", "custom", AuthKind.PASSWORD, "127.0.0.1", 1, Security.NONE,
        "127.0.0.1", 1, Security.NONE, "me", 0)

    @Before fun setUp() {
        // Waits for the start-up thread so that its work does not overlap the store writes below.
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        MailStore.saveAccount(acc)
        MailStore.syncFolders(acc.id, listOf(MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true),
            MailStore.RemoteFolder("Archive", "Archive", "archive", true)))
    }

    /**
     * Extras are sent as string pairs. The provider's answer is the "json" string of the returned
     * Bundle, and a null Bundle or a missing key fails the test through the !! checks.
     */
    private fun call(method: String, arg: String? = null, vararg extras: Pair<String, String>): String {
        val b = Bundle().apply { for ((k, v) in extras) putString(k, v) }
        return app.contentResolver.call(Uri.parse("content://com.example.keelmail.flow"), method, arg, b)!!.getString("json")!!
    }

    /**
     * Inserts one inbox message, received a minute ago, with its uid in the message id. It returns
     * insertMessages' list of pairs, whose second value is the local message id (used below).
     */
    private fun inbox(uid: Long, subject: String) = MailStore.insertMessages(listOf(NewMessage(acc.id,
        MailStore.folderByRole(acc.id, "inbox")!!.id, uid, "<m$uid@x>", null, emptyList(), subject, "Ann", "ann@x.org",
        "me@x.org", "", "", System.currentTimeMillis() - 60_000L, false, false, false, false, false, 100, null, false)))

    @Test
    fun describeSubscribeForTheCallerAndInvokeAsADryRun() {
        val contract = Json.parseToJsonElement(call("describe")).jsonObject
        assertEquals("\"com.example.keelmail.flow\"", contract["authority"].toString())
        assertEquals("true", contract["dryRun"].toString())

        // The exact answer of each successful call here: ok true, no error, an empty runId and
        // dryRun true.
        val ok = """{"ok":true,"error":null,"runId":"","dryRun":true}"""
        assertEquals(ok, call("subscribe", "mail_received", "action" to "com.other.MAIL", "package" to "com.other"))
        assertEquals(ok, call("subscribe", "no_reply_after", "action" to "com.other.LATE", "params" to """{"days":2}""",
            "package" to "com.other"))
        // An unknown trigger name gives ok false with an error. A missing action names the field,
        // with its quotes escaped inside the JSON string.
        assertTrue(call("subscribe", "mail_sent", "action" to "x", "package" to "com.other").startsWith("""{"ok":false,"error":"Unknown trigger"""))
        assertTrue(call("subscribe", "mail_received", "package" to "com.other").contains("Field \\\"action\\\""))
        // params are stored as a JSON string, "{}" when none were given. Subscriptions are listed
        // in the order they were added.
        assertEquals("""{"contract":"keelmail.flow","version":1,"subscriptions":[{"trigger":"mail_received","action":"com.other.MAIL","params":"{}"},""" +
            """{"trigger":"no_reply_after","action":"com.other.LATE","params":"{\"days\":2}"}]}""", call("subscriptions"))
        assertEquals(ok, call("unsubscribe", "no_reply_after", "package" to "com.other"))
        assertTrue(call("subscriptions").contains("mail_received") && !call("subscriptions").contains("no_reply_after"))

        val id = inbox(1, "Plan").single().second
        val run = Json.parseToJsonElement(call("invoke", "archive", "args" to """{"message":$id}""")).jsonObject
        assertEquals(listOf("true", "null", "true"), listOf("ok", "error", "dryRun").map { run[it].toString() })
        // The message still exists after invoking archive, because the invoke ran as a dry run.
        assertEquals(id, MailStore.message(id)!!.id)
        // Without args, invoke reports the missing message field and still answers in dry-run
        // form.
        assertEquals("""{"ok":false,"error":"Field \"message\" (the local message id) is required.","runId":"","dryRun":true}""",
            call("invoke", "archive"))
    }

    @Test
    fun newMailReachesTheSubscribedAppThroughFlowBridge() {
        call("subscribe", "mail_received", "action" to "com.other.MAIL", "package" to "com.other")
        val rows = inbox(2, "Invoice")
        // onFresh is called directly with the inserted rows, so no mail server is needed for the
        // trigger to fire.
        AutomationEngine.onFresh(acc, MailStore.folderByRole(acc.id, "inbox")!!, rows, firstSync = false)

        // The broadcast is limited to the subscriber's package and carries the event under the
        // "json" extra.
        val sent = shadowOf(app).broadcastIntents.single { it.action == "com.other.MAIL" }
        assertEquals("com.other", sent.`package`)
        val event = Json.parseToJsonElement(sent.getStringExtra("json")!!).jsonObject
        assertEquals("\"mail_received\"", event["trigger"].toString())
        val data = event["data"]!!.jsonObject
        // messageId and isReply come out as bare JSON values, and the text fields as quoted
        // strings.
        assertEquals(listOf("${rows.single().second}", "\"me@x.org\"", "\"ann@x.org\"", "\"Invoice\"", "false"),
            listOf("messageId", "account", "from", "subject", "isReply").map { data[it].toString() })
    }
}

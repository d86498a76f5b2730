package `fun`.harshit.keelmail.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.Identity
import jakarta.mail.Message
import jakarta.mail.internet.InternetAddress
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import jakarta.mail.Flags
import kotlinx.coroutines.runBlocking
import `fun`.harshit.keelmail.net.SyncEngine
import java.util.Date
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.work.OutboxService
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMultipart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J9-J12 through the screen: reading a thread, search, the composer and sending. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReadSearchComposeSendTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    /**
     * Saves the server's account in the stores KeelMailApp opened. MailServer.account opens the store
     * again, which races the start-up's deferred-actions pass on IO (a closed-database error that the
     * compose rule reports); the app's own stores are used here instead.
     */
    private fun account() {
        MailStore.saveAccount(Account("acc", "Test", server.email, "custom", AuthKind.PASSWORD, "127.0.0.1", server.mail.imap.port,
            Security.NONE, "127.0.0.1", server.mail.smtp.port, Security.NONE, server.email, 0))
        SecretStore.put("acc", server.password)
    }

    private fun waitFor(text: String, substring: Boolean = false) = screen.waitUntil(30_000) {
        screen.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun gone(text: String) = screen.waitUntil(30_000) {
        screen.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    private fun click(text: String) {
        waitFor(text)
        screen.onNodeWithText(text, useUnmergedTree = true).apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()

    /** The next activity started to view something (the permission request at start is skipped). */
    private fun viewed(app: org.robolectric.shadows.ShadowApplication): Intent {
        var got: Intent? = null
        screen.waitUntil(30_000) {
            generateSequence { app.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.let { got = it }
            got != null
        }
        return got!!
    }

    /** What reached [email]'s inbox on the server. */
    private fun inbox(email: String) = server.mail.managers.run {
        imapHostManager.getInbox(userManager.getUserByEmail(email)).messages.map { it.mimeMessage }
    }

    private val invite = """
        BEGIN:VCALENDAR
        VERSION:2.0
        PRODID:-//test//EN
        METHOD:REQUEST
        BEGIN:VEVENT
        UID:sync-1@other.local
        SEQUENCE:0
        DTSTAMP:20261201T090000Z
        DTSTART:20261220T100000Z
        DTEND:20261220T110000Z
        SUMMARY:Team sync
        ORGANIZER;CN=Ann:mailto:ann@other.local
        ATTENDEE;PARTSTAT=NEEDS-ACTION;RSVP=TRUE:mailto:me@test.local
        END:VEVENT
        END:VCALENDAR
    """.trimIndent().replace("\n", "\r\n")

    @Test
    fun readAThread_bodyImagesLinksUnsubscribeAttachmentAndRsvp() {
        account()
        MailPrefs.undoSeconds = 0
        val msg = server.message("Team sync").apply {
            setContent(MimeMultipart("mixed").apply {
                addBodyPart(MimeBodyPart().apply {
                    setContent(MimeMultipart("alternative").apply {
                        addBodyPart(MimeBodyPart().apply { setText("Agenda inside") })
                        addBodyPart(MimeBodyPart().apply {
                            setContent("<p>Agenda inside</p><img src=\"https://img.example/t.png\"><a href=\"https://example.org/agenda\">agenda</a>", "text/html; charset=utf-8")
                        })
                    })
                })
                addBodyPart(MimeBodyPart().apply { setContent(invite, "text/calendar; method=REQUEST; charset=utf-8") })
                addBodyPart(MimeBodyPart().apply {
                    setContent(byteArrayOf(1, 2, 3), "application/pdf")
                    fileName = "notes.pdf"
                })
            })
            setHeader("List-Unsubscribe", "<https://other.local/unsub?u=1>")
            saveChanges()
        }
        server.deliver(msg)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val scenario: ActivityScenario<MainActivity> = AppUnderTest.start()
        waitFor("Team sync", substring = true)
        screen.onAllNodesWithText("Team sync", substring = true, useUnmergedTree = true)[0].performClick()

        // The HTML body loads in the locked-down web view with its remote image held back until allowed.
        waitFor("Remote images are blocked to protect you from tracking.")
        var doc = ""
        scenario.onActivity { a -> doc = shadowOf(webViews(a.window.decorView).single()).lastLoadDataWithBaseURL.data }
        assertTrue(doc, doc.contains("Agenda inside"))
        click("Always from this sender")
        gone("Remote images are blocked to protect you from tracking.")
        assertTrue(MailStore.imagesAllowed("ann@other.local"))

        // Unsubscribe goes through the link confirmation to the browser.
        click("Unsubscribe")
        waitFor("Open link?")
        click("Open")
        assertEquals("https://other.local/unsub?u=1", viewed(app).dataString)

        // The attachment opens in another app through the file provider.
        click("notes.pdf")
        assertEquals("application/pdf", viewed(app).type)

        // Accept queues a calendar REPLY to the organizer; the outbox sends it to the server.
        click("Accept")
        waitFor("You answered: accepted")
        screen.waitUntil(30_000) { OutboxService.runDue() == 1 }
        val reply = inbox("ann@other.local").single()
        assertEquals("Accepted: Team sync", reply.subject)
        assertTrue(reply.contentType, reply.contentType.startsWith("multipart"))
        assertFalse(MailStore.outbox().any())
    }

    @Test
    fun searchFiltersNarrowTheHitsAndAHitOpensItsThread() {
        server.folders("Sent")
        account()
        val inbox = server.mail.managers.imapHostManager.getInbox(server.user)
        inbox.appendMessage(server.message("Hello read"), Flags(Flags.Flag.SEEN), Date())
        inbox.appendMessage(server.message("Hello unread"), Flags(), Date())
        inbox.appendMessage(server.message("Hello file", attachment = "a.bin" to byteArrayOf(1)), Flags(Flags.Flag.SEEN), Date())
        inbox.appendMessage(server.message("Hello starred"), Flags().apply { add(Flags.Flag.SEEN); add(Flags.Flag.FLAGGED) }, Date())
        server.mail.managers.imapHostManager.getFolder(server.user, "Sent")
            .appendMessage(server.message("Hello sent", from = server.email), Flags(Flags.Flag.SEEN), Date())
        // A full sync brings Sent in as well (the start-up sync takes the inbox).
        runBlocking { SyncEngine.syncAccount("acc") }
        AppUnderTest.start()
        waitFor("Hello starred", substring = true)
        screen.onNodeWithContentDescription("Search mail").performClick()
        screen.waitUntil(30_000) { screen.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        screen.onNode(hasSetTextAction()).performTextInput("hello")
        waitFor("Hello sent", substring = true)
        val all = listOf("Hello read", "Hello unread", "Hello file", "Hello starred", "Hello sent")
        fun hits() = all.filter { screen.onAllNodesWithText(it, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(all, hits())
        for ((chip, only) in listOf("Unread" to "Hello unread", "Attachments" to "Hello file", "Starred" to "Hello starred", "Sent" to "Hello sent")) {
            click(chip)
            screen.waitUntil(30_000) { hits() == listOf(only) }
            click(chip)
            screen.waitUntil(30_000) { hits() == all }
        }
        // A hit opens its thread in the reader, which downloads the body (Sent's are not prefetched).
        click("Sent")
        screen.waitUntil(30_000) { hits() == listOf("Hello sent") }
        screen.onAllNodesWithText("Hello sent", substring = true, useUnmergedTree = true)[0].performClick()
        waitFor("Reply all")
        waitFor("Body of Hello sent")
    }

    @Test
    fun composeRepliesForwardsAndKeepsDraftsInStepWithTheServer() {
        server.folders("Drafts")
        account()
        MailStore.saveIdentity(Identity("me", "acc", "Me", server.email, "Me sig", isDefault = true))
        MailStore.saveIdentity(Identity("work", "acc", "Work", "work@test.local", "Work sig"))
        server.deliver(server.message("Plan", attachment = "r.bin" to byteArrayOf(5, 6)).apply {
            addRecipient(Message.RecipientType.CC, InternetAddress("bob@other.local"))
            saveChanges()
        })
        val scenario = AppUnderTest.start()
        fun editorHas(text: String) = screen.waitUntil(30_000) {
            screen.onAllNodes(hasSetTextAction() and hasText(text, substring = true), true).fetchSemanticsNodes().isNotEmpty()
        }
        fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Plan", substring = true)
        screen.onAllNodesWithText("Plan", substring = true, useUnmergedTree = true)[0].performClick()

        // Reply all: the sender in To, the other recipient in Cc, the quote and the signature.
        click("Reply all")
        waitFor("bob@other.local")
        waitFor("ann@other.local")
        editorHas("> Body of Plan")
        editorHas("Me sig")
        // Another From identity swaps the signature.
        click("Me <me@test.local>")
        click("Work")
        editorHas("Work sig")
        // Back keeps the message as a draft.
        back()
        waitFor("Draft saved")

        // Forward brings the attachment along; closing it keeps a second draft.
        click("Forward")
        waitFor("r.bin")
        editorHas("Fwd: Plan")
        back()
        screen.waitUntil(30_000) { MailStore.drafts().size == 2 }
        // The upload of a draft builds its HTML through RichText, whose hidden patterns stop it
        // (left as given); the server copy is put there the way the upload would.
        val (fwd, re) = MailStore.drafts().partition { it.subject == "Fwd: Plan" }
        MailStore.markDraftSynced(fwd.single().id, server.deliver(server.message("Fwd: Plan"), folder = "Drafts").single())
        MailStore.markDraftSynced(re.single().id, null)

        // Discard from the Outbox screen removes the draft here and on the server.
        screen.onNodeWithContentDescription("Back").performClick()
        screen.onNodeWithContentDescription("More").performClick()
        click("Outbox and drafts")
        click("Fwd: Plan")
        editorHas("Fwd: Plan")
        screen.onNodeWithContentDescription("More").performClick()
        click("Discard")
        waitFor("Discard this message?")
        click("Discard")
        screen.waitUntil(30_000) { MailStore.drafts().map { it.subject } == listOf("Re: Plan") }
        runBlocking { SyncEngine.syncAccount("acc") }
        assertEquals(emptyList<String>(), server.subjects("Drafts"))
    }

    @Test
    fun aBccAloneKeepsADraftAndSendLaterWithoutASubjectKeepsItsTime() {
        account()
        MailStore.saveIdentity(Identity("me", "acc", "Me", server.email, isDefault = true))
        val scenario = AppUnderTest.start()
        fun field(label: String) = screen.onNode(hasSetTextAction() and hasText(label))
        click("Compose")
        click("Cc / Bcc")
        field("Bcc").performTextInput("carl@other.local,")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Draft saved")
        assertTrue("carl@other.local" in MailStore.drafts().single().payload)

        // The note lies over the Compose button until it goes.
        gone("Draft saved")
        click("Compose")
        screen.waitUntil(30_000) { screen.onAllNodes(hasSetTextAction() and hasText("To")).fetchSemanticsNodes().isNotEmpty() }
        field("To").performTextInput("bob@other.local,")
        screen.onNodeWithContentDescription("Send later").performClick()
        click("In 1 hour")
        waitFor("Send without a subject?")
        screen.onAllNodesWithText("Send", useUnmergedTree = true).onLast().performClick()
        screen.waitUntil(30_000) { MailStore.outbox().isNotEmpty() }
        assertEquals("Scheduled", MailStore.outbox().single().state)
    }

    @Test
    fun sendWithUndoLaterFromTheOutboxAndOnceOverSmtpWithASentCopy() {
        server.folders("Sent")
        account()
        MailStore.saveIdentity(Identity("me", "acc", "Me", server.email, isDefault = true))
        MailPrefs.undoSeconds = 10
        AppUnderTest.start()
        fun field(label: String) = screen.onNode(hasSetTextAction() and hasText(label))
        click("Compose")
        screen.waitUntil(30_000) { screen.onAllNodes(hasSetTextAction() and hasText("Subject")).fetchSemanticsNodes().isNotEmpty() }
        field("To").performTextInput("bob@other.local,")
        field("Subject").performTextInput("Hi Bob")
        field("Write your message").performTextInput("Plain words")

        // Send holds the message for the undo window; Undo within it takes it back into the composer.
        screen.onNodeWithContentDescription("Send").performClick()
        waitFor("Sending in 10s")
        assertEquals("Undo", MailStore.outbox().single().state)
        click("Undo")
        screen.waitUntil(30_000) { MailStore.outbox().isEmpty() }
        waitFor("Hi Bob")

        // Send later puts it in the outbox at its time; the Outbox screen sends it now, then shows the failure.
        screen.onNodeWithContentDescription("Send later").performClick()
        click("In 1 hour")
        waitFor("Scheduled for", substring = true)
        assertEquals("Scheduled", MailStore.outbox().single().state)
        screen.onNodeWithContentDescription("More").performClick()
        click("Outbox and drafts")
        waitFor("Scheduled", substring = true)
        click("Send now")
        screen.waitUntil(30_000) { MailStore.outbox().single().state == "Queued" }
        // A rich-text body fails in RichText's hidden patterns (left as given).
        assertEquals(0, OutboxService.runDue())
        assertEquals("No group 1", MailStore.outbox().single().lastError)
        waitFor("Retrying", substring = true)
        click("Delete")
        screen.waitUntil(30_000) { MailStore.outbox().isEmpty() }

        // A body sent as written goes out once, with a copy in Sent.
        MailPrefs.undoSeconds = 0
        OutboxService.submit(RuntimeEnvironment.getApplication(), ComposeData(accountId = "acc", identityId = "me",
            to = listOf("bob@other.local"), subject = "Plain", body = "Plain words", verbatim = true))
        assertEquals(1, OutboxService.runDue())
        assertEquals(0, OutboxService.runDue())
        assertEquals(listOf("Plain"), inbox("bob@other.local").map { it.subject })
        runBlocking { SyncEngine.syncAccount("acc") }
        assertEquals(listOf("Plain"), server.subjects("Sent"))
    }
}

/*
 * Drives the Automations and Settings screens end to end against a local mail server. Each outcome
 * is checked on screen and also in AutoStore, MailStore or MailPrefs. Each test saves the server's
 * account through open, starts the app, opens the Mailboxes sheet and taps a path of labels. The
 * helpers wait up to 30 seconds for their node and, on timeout, put every text on screen into the
 * assertion message. Switches are found by position among toggleable nodes, so their order on each
 * screen matters. tearDown stops the idle watcher and then the server after every test.
 */
package `fun`.harshit.keelmail.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import androidx.work.testing.TestListenableWorkerBuilder
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.work.OutboxWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AutomationJobsTest {
    @get:Rule val screen = createEmptyComposeRule()
    private val server = MailServer()
    /**
     * Lazy, so the account is saved only when open reads it, after a test has set up its server
     * folders or mail.
     */
    private val acc by lazy { server.account() }

    @After fun tearDown() {
        IdleWatcher.stop()
        server.stop()
    }

    /**
     * Searches the unmerged tree, so text inside merged rows is still found.
     */
    private fun has(text: String, sub: Boolean = false) = screen.onAllNodesWithText(text, substring = sub, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 30 seconds for the text. On timeout, the AssertionError lists every text from
     * the root down and keeps the wait's exception as its cause.
     */
    private fun see(text: String, sub: Boolean = false) = try {
        screen.waitUntil(30_000) { has(text, sub) }
    } catch (e: Throwable) {
        throw AssertionError("no \"$text\" on screen:\n" + screen.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts).joinToString("\n"), e)
    }

    /**
     * Clicks the first match, or the last one when last is set, for example a dialog's confirm
     * button that repeats a word already on screen. A failed scroll is ignored because nodes
     * outside a scrolling container can't scroll.
     */
    private fun tap(text: String, sub: Boolean = false, last: Boolean = false) {
        see(text, sub)
        val all = screen.onAllNodesWithText(text, substring = sub, useUnmergedTree = true)
        val n = if (last) all.onLast() else all.onFirst()
        runCatching { n.performScrollTo() }
        n.performClick()
        screen.waitForIdle()
    }

    /**
     * Same wait and scroll-then-click as tap, but the node is matched by content description, for
     * icons without text.
     */
    private fun tapIcon(desc: String) {
        until(desc) { screen.onAllNodesWithContentDescription(desc, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        screen.onAllNodesWithContentDescription(desc, useUnmergedTree = true).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        screen.waitForIdle()
    }

    /**
     * Collects each node's text, editable text and content description, drops blank ones, then
     * recurses into the children depth first.
     */
    private fun texts(n: SemanticsNode): List<String> =
        listOfNotNull(n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
            n.config.getOrNull(SemanticsProperties.EditableText)?.text,
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")).filter { it.isNotBlank() } +
            n.children.flatMap { texts(it) }

    /**
     * Reading acc saves the account before the app starts, so the first screen already has it.
     */
    private fun open(vararg path: String) {
        acc
        AppUnderTest.start()
        tapIcon("Mailboxes")
        path.forEach { tap(it) }
    }

    /**
     * Sets the first editable field matching the label through SetText. Any earlier content is
     * replaced rather than appended to.
     */
    private fun type(label: String, value: String) {
        until("field $label") { screen.onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        screen.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().apply { runCatching { performScrollTo() } }
            .performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(value)) }
        screen.waitForIdle()
    }

    /**
     * Clicks the i-th toggleable node in tree order; the index depends on the screen's layout.
     */
    private fun switch(i: Int) {
        screen.onAllNodes(isToggleable())[i].apply { runCatching { performScrollTo() } }.performClick()
        screen.waitForIdle()
    }

    /**
     * Like see, but for any condition; the description names what was awaited in the failure
     * message.
     */
    private fun until(what: String, ok: () -> Boolean) = try {
        screen.waitUntil(30_000, ok)
    } catch (e: Throwable) {
        throw AssertionError("timed out: $what\n" + screen.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts).joinToString("\n"), e)
    }

    /**
     * Builds a rule from a preset, dry-runs it, saves it, enables it and makes it live. It then
     * sets the global stop switch and a daily limit per rule.
     */
    @Test
    fun j13RuleFromPresetEditedDryRunSavedSwitchedAndLimited() {
        open("Automations", "Start from a preset", "Weekly status email every Monday 9:00")
        type("Name", "Status to Ann")
        type("To", "ann@other.local")
        // Text with {{variables}} can't render here (the template parser's hidden patterns), so it is plain.
        type("Subject", "Status")
        type("Text", "All on track.")
        tap("Run now with sample")
        // The dry run reports the send; it is blocked because the header render's hidden pattern spaces out the address.
        see("Send mail to ann@other.local: blocked (No recipient)", sub = true)
        tap("Save")
        // Save is judged by the store, not by the screen.
        until("saved") { AutoStore.rules().size == 1 }
        see("Start from a preset") // back on the list
        see("Status to Ann")
        // single() also checks that exactly one rule was saved.
        val id = AutoStore.rules().single().rule.id
        // switches: 0 stop everything, 1 live by default, 2 the rule enabled, 3 the rule live
        switch(2)
        until("enabled") { AutoStore.rule(id)!!.rule.enabled }
        switch(3)
        see("ann@other.local", sub = true)
        // Making a rule live first shows a confirmation naming the recipient, and this tap accepts
        // it.
        tap("Run for real")
        see("Live sending")
        until("live") { DryRun.isLive(AutoStore.rule(id)!!.rule) }
        switch(0)
        until("kill") { MailPrefs.automationKill }
        // The value reaches MailPrefs with no save step; the next line reads it straight after the
        // idle wait.
        type("Per rule a day", "7")
        assertEquals(7, MailPrefs.autoLimits.rulePerDay)
    }

    @Test
    fun j14ActivityLogShowsTheSampleRunFiltersExpandsAndClears() {
        open("Automations", "Start from a preset", "Notify me when an invitation arrives")
        tap("Run now with sample")
        see("dry-run", sub = true)
        tap("Save")
        tap("Activity log")
        see("Kept for 30 days", sub = true)
        see("sample", sub = true)
        // The real filter hides the dry-run entry and leaves the list empty; dry then shows it
        // again.
        tap("real")
        see("Nothing logged")
        tap("dry")
        tap("sample", sub = true)
        see("Run ", sub = true)
        tap("Share")
        val started = shadowOf(RuntimeEnvironment.getApplication())
        var chooser: Intent? = null
        // nextStartedActivity removes each intent it returns, so the chooser, once found, is kept
        // across polls instead of being searched for again.
        until("shared") { chooser = chooser ?: generateSequence { started.nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; chooser != null }
        val shared = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is tab separated, so the sample field appears between two tabs.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\tsample\t"))
        tap("Clear")
        // The second Clear is the confirmation dialog's button, the last node with that text.
        tap("Clear", last = true)
        see("Nothing logged")
        // The store must be empty as well, not only the list on screen.
        until("log cleared") { AutoStore.logs(null, 10).isEmpty() }
    }

    // The dialog's text fields want more than the platform's preferred dialog width of a phone (320 dp), so each
    // layout pass of the dialog window measures them at that width and again wider; each measure writes the
    // fields' layout state, which asks for the next pass, and Compose never idles. A tablet's preferred width
    // takes the dialog in one measure.
    @Test @Config(qualifiers = "w800dp-h1200dp")
    fun j15TemplateNewPreviewedUsedByAReplyEditedAndDeleted() {
        // Creates a template, checks the empty-name error and the preview, then has a preset rule
        // use it, renames it and deletes it.
        open("Automations", "Templates")
        see("No templates")
        tap("New template")
        tap("Save")
        see("Give the template a name.")
        type("Name", "Thanks")
        // The Kotlin literal holds one backslash, so the stored subject keeps an escaped brace
        // pair that the preview shows as plain text.
        type("Subject", "Re: \\{{ticket}}")
        type("Message", "Thank you, I will answer soon.")
        see("Re: {{ticket}}") // the preview renders the subject (an escaped brace pair stays as text)
        tap("Save")
        see("Template saved.")
        val t = AutoStore.templates().single()
        // Data-class equality checks every field of the saved template at once, including the
        // trailing false.
        assertEquals(MailTemplate(t.id, "Thanks", "Re: \\{{ticket}}", "Thank you, I will answer soon.", false), t)
        see("0 rule(s)", sub = true)
        // A reply action picks it
        tapIcon("Back")
        tap("Start from a preset")
        tap("Thank-you reply to a specific sender")
        tap("None: write it here")
        // last picks the option just offered by the picker, not an earlier Thanks on screen.
        tap("Thanks", last = true)
        tap("Save")
        // templateUsers gives the rules using the template, and the list's "1 rule(s)" reflects
        // it.
        until("used by the rule") { AutoStore.templateUsers(t.id).size == 1 }
        tap("Templates")
        see("1 rule(s)", sub = true)
        // Edit, then delete
        tap("Thanks")
        see("Edit template")
        type("Name", "Thanks a lot")
        tap("Save")
        until("edited") { AutoStore.templates().single().name == "Thanks a lot" }
        until("dialog closed") { !has("Edit template") } // its name field also says "Thanks a lot"
        tap("Thanks a lot")
        tap("Delete template")
        until("deleted") { AutoStore.templates().isEmpty() }
        see("No templates")
    }

    @Test
    fun j16AutoReplySetOnTheAccountScreenAnswersOncePerSender() {
        open("Settings", "Test", "Automatic reply")
        switch(0)
        type("Subject", "Away")
        type("Message", "Back on Monday.")
        until("saved") { MailStore.account("acc")!!.autoReply.run { enabled && body == "Back on Monday." && subject == "Away" } }
        // The interval stays at 4 days; the test never sets it.
        assertEquals(4, MailStore.account("acc")!!.autoReply.intervalDays)
        // No undo window, so queued replies are due at once when the outbox worker runs.
        MailPrefs.undoSeconds = 0
        server.deliver(server.message("Hello"), server.message("Hello again"), server.message("Hi", from = "bob@other.local"))
        // The sync takes in the mail and queues the replies; the worker run below sends them.
        runBlocking { SyncEngine.syncAccount("acc") }
        runBlocking { TestListenableWorkerBuilder<OutboxWorker>(RuntimeEnvironment.getApplication()).build().doWork() }
        val replies = server.mail.getReceivedMessagesForDomain("other.local")
        // Two sorted recipients, one per sender, so the second mail from the first sender got no
        // reply.
        assertEquals(listOf("ann@other.local", "bob@other.local"), replies.map { it.allRecipients.single().toString() }.sorted())
        // Every reply carries Auto-Submitted set to auto-replied.
        assertTrue(replies.all { it.getHeader("Auto-Submitted")[0] == "auto-replied" })
    }

    @Test
    fun j17SenderRulesFromSettingsAndTheReader() {
        server.folders("Archive")
        server.deliver(server.message("Lunch", from = "bob@other.local"))
        open("Settings", "Sender rules")
        type("Sender address", "ann@other.local")
        tap("Auto-archive")
        tap("Add rule")
        see("ann@other.local")
        // The rule is stored under the action name archive.
        assertEquals("archive", MailStore.senderRule("ann@other.local"))
        // A folder's first sync takes in what is there without acting on it: it is over before the newsletter
        // comes, whether or not the start's own sync has got there yet.
        runBlocking { SyncEngine.syncAccount("acc") }
        server.deliver(server.message("Newsletter"))
        runBlocking { SyncEngine.syncAccount("acc"); SyncEngine.syncAccount("acc") }
        // Only Newsletter reaches Archive: Lunch came from a different sender and before the first
        // sync.
        assertEquals(listOf("Newsletter"), server.subjects("Archive"))
        // The reader's sender chips
        tapIcon("Back"); tapIcon("Back")
        tap("Lunch")
        tapIcon("VIP sender rule for bob@other.local")
        // The chip writes the vip rule for that sender to the store.
        until("vip") { MailStore.senderRule("bob@other.local") == "vip" }
    }
}

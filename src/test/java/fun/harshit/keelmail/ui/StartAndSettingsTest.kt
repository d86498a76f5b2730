/*
 * Robolectric tests that drive MainActivity through its Compose and View trees against an
 * in-process MailServer. They cover cold start (empty state, crash screen, unified inbox under
 * system bars), intents that open the composer, adding and editing an account, per-account
 * settings and removal, and the app-wide settings. Each test creates its server accounts, starts
 * the app, then acts through the small wait-then-act helpers, which poll for up to 30 s.
 * SyncEngine.status is shared across the whole process, so tearDown must quiet syncing before the
 * server stops and then reset that status.
 */
package `fun`.harshit.keelmail.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkManager
import `fun`.harshit.keelmail.BuildConfig
import `fun`.harshit.keelmail.CrashGuard
import `fun`.harshit.keelmail.MainActivity
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.SentCopy
import `fun`.harshit.keelmail.data.SwipeAct
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.work.Notifier
import jakarta.mail.Flags
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The qualifiers fix a 411 by 891 dp screen, so the dp measurements in the inset test do not
 * depend on the default device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartAndSettingsTest {
    /**
     * The empty rule launches nothing. Each test starts its own activity through AppUnderTest or
     * ActivityScenario, and the rule queries whatever Compose content is showing.
     */
    @get:Rule val screen = createEmptyComposeRule()
    /**
     * Each test gets its own server. server.account() creates the mailbox the app signs in to.
     */
    private val server = MailServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The order matters. IdleWatcher stops first so it starts no new sync, then running syncs
     * drain, and only then does the server close under them.
     */
    @After fun tearDown() {
        IdleWatcher.stop()
        screen.waitUntil(20_000) { SyncEngine.status.value.syncing.isEmpty() }
        server.stop()
        // The status is process-wide: this test's accounts leave no sync errors behind.
        SyncEngine.status.value = SyncEngine.Status()
    }

    /**
     * The search runs on the unmerged tree, so a text inside a merged row still matches. With
     * substring, a part such as an address inside a longer field also counts.
     */
    private fun waitFor(text: String, substring: Boolean = false) = screen.waitUntil(30_000) {
        screen.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // performScrollTo throws for a node outside any scrollable container, so it is tried and
        // ignored. The click goes to the first match.
        screen.onAllNodesWithText(text, substring)[0].apply { runCatching { performScrollTo() } }.performClick()
    }

    /**
     * index chooses among fields that share a label. For the two "Port" fields, 0 is IMAP and 1 is
     * SMTP. The replacement overwrites the whole current text.
     */
    private fun type(label: String, value: String, index: Int = 0) =
        screen.onAllNodesWithText(label)[index].performScrollTo().performTextReplacement(value)

    private fun until(check: () -> Boolean) = screen.waitUntil(30_000) { check() }
    private fun has(m: SemanticsMatcher) = screen.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()

    /** Taps a switch row and waits until its switch shows [on] (the row holds the account it saves a copy of). */
    private fun toggle(title: String, on: Boolean) {
        click(title)
        // Only a switch inside the row titled [title] counts, so another row's switch in the
        // wanted state cannot end the wait early.
        until { has(isToggleable() and hasAnyAncestor(hasText(title)) and if (on) isOn() else isOff()) }
    }

    /**
     * Returns a view and all its descendants depth-first, each parent before its children. It is
     * used for screens built from classic Views, which the Compose rule cannot see.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** J1 and J2: no account shows the empty state; a recorded crash shows the crash screen, whose Try again opens the app. */
    @Test fun startsToTheEmptyStateOrTheCrashScreen() {
        // Waits for any thread named keelmail-init to end before the test raises its own crash.
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        // An uncaught exception on a separate thread. It is joined so the crash has been handled
        // before the app starts. Its message is the text the crash screen must show.
        val t = Thread({ throw IllegalStateException("boom before") }, "worker-y")
        t.start(); t.join()
        // keepCrash = true keeps the recorded crash, so the start shows the crash screen instead
        // of the app.
        val scenario = AppUnderTest.start(keepCrash = true)
        // The crash screen is made of Views, so its texts and button are found by walking the
        // decor view. single() fails unless exactly one "Try again" button exists.
        scenario.onActivity { a ->
            val texts = views(a.window.decorView).mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
            assertTrue(texts.toString(), "Keel Mail stopped last time" in texts && texts.any { "boom before" in it })
            views(a.window.decorView).filterIsInstance<Button>().single { it.text == "Try again" }.performClick()
        }
        waitFor("Welcome to Keel Mail")
        waitFor("Add account")
        // After "Try again", no crash stays recorded.
        assertNull(CrashGuard.last(app))
    }

    /** J1 with one account: the unified inbox lists the server's mail; edge to edge, its header starts below the status bar. */
    @Test fun startsToTheUnifiedInboxWithOneAccount() {
        server.account()
        server.deliver(server.message("Quarterly report"), server.message("Lunch on Friday?"))
        val scenario = AppUnderTest.start()
        waitFor("Quarterly report")
        waitFor("Lunch on Friday?")
        // density converts pixels to dp for every measurement below.
        val d = app.resources.displayMetrics.density
        var h = 0f
        scenario.onActivity { a ->
            ViewCompat.dispatchApplyWindowInsets(a.window.decorView, WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, (24 * d).toInt(), 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, (48 * d).toInt())).build())
            // The window height in dp, read after the insets are applied.
            h = a.window.decorView.height / d
        }
        screen.waitForIdle()
        // The header's top is measured through its Mailboxes button. With a 24 dp status bar, it
        // must sit at least 24 dp down.
        val top = screen.onNodeWithContentDescription("Mailboxes").fetchSemanticsNode().boundsInRoot.top / d
        assertTrue("header top $top dp", top >= 24f)
        // The Compose button keeps its own 16 dp margin above the 48 dp navigation bar.
        assertEquals(48f + 16f, h - screen.onNodeWithText("Compose").fetchSemanticsNode().boundsInRoot.bottom / d, 0.5f)
    }

    /** J3: a mailto: link and a SEND share open the composer prefilled, a SEND_MULTIPLE with its files; each resolves to the app; an automation link answers with a Toast. */
    @Test fun linksAndSharesOpenTheComposer() {
        server.account()
        // The subject and body are percent-encoded in the URI, and the composer must show them
        // decoded as "Hello Bob" and "See you".
        val mailto = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:bob@other.test?subject=Hello%20Bob&body=See%20you"))
            .setClass(app, MainActivity::class.java)
        // use() closes each scenario, so the next intent starts a fresh activity.
        ActivityScenario.launch<MainActivity>(mailto).use {
            waitFor("Hello Bob")
            waitFor("bob@other.test", substring = true)
            waitFor("See you", substring = true)
        }
        val share = Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("carol@other.test")).putExtra(Intent.EXTRA_SUBJECT, "Shared page")
            .putExtra(Intent.EXTRA_TEXT, "Look at this")
        ActivityScenario.launch<MainActivity>(share).use {
            waitFor("Shared page")
            waitFor("carol@other.test", substring = true)
        }
        // Other apps find the app through the package manager, and files they share reach the composer.
        val files = listOf("notes.txt", "plan.txt").map { Uri.parse("content://other.app.files/$it") }
        // Registers SharedFiles under the authority the shared URIs use, so display-name queries
        // reach it.
        Robolectric.setupContentProvider(SharedFiles::class.java, "other.app.files")
        // Each URI yields "text of" plus the URI as its bytes.
        files.forEach { u -> shadowOf(app.contentResolver).registerInputStreamSupplier(u) { "text of $u".byteInputStream() } }
        val multiple = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Two files")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files))
        // setComponent(null) changes mailto and share in place, so each intent here is implicit.
        // Each one must resolve, through the manifest filters alone, to MainActivity and nothing
        // else.
        for (i in listOf(mailto.setComponent(null), Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@other.test")),
                share.setComponent(null).setType("text/plain"), multiple, Intent(Intent.ACTION_VIEW, Uri.parse("keelmail://outbox")),
                Intent(Intent.ACTION_VIEW, Uri.parse("keelmail://automation/fire?id=nope&token=x"))))
            assertEquals(i.toString(), listOf(MainActivity::class.java.name),
                app.packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).map { it.activityInfo.name })
        // setClass only now makes the multiple-file share explicit, after it has been checked as
        // implicit above.
        ActivityScenario.launch<MainActivity>(multiple.setClass(app, MainActivity::class.java)).use {
            waitFor("Two files")
            waitFor("notes.txt")
            waitFor("plan.txt")
        }
        // An automation link with an id and token no automation has. The app must answer with a
        // Toast, not a screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("keelmail://automation/fire?id=nope&token=x")).setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            screen.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() != null }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Automation did not run"))
        }
    }

    /** J4: Settings -> Add account by hand, a wrong password is refused with a clear error, the right one saves and the first sync brings the mail; the servers are edited later. */
    @Test fun addsAnAccountByHandAndEditsItsServers() {
        server.account()
        // A second server user with its own password. The message is appended straight into its
        // inbox, so only this account's sync can bring it.
        val you = server.mail.setUser("you@test.local", "you@test.local", "pw2")
        server.mail.managers.imapHostManager.getInbox(you).appendMessage(server.message("Only for you"), Flags(), Date())
        AppUnderTest.start()
        waitFor("Inbox")
        screen.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("Add account")
        type("E-mail address", "you@test.local")
        type("Your name", "You")
        type("Password or app password", "wrong")
        type("IMAP server", "127.0.0.1")
        type("SMTP server", "127.0.0.1")
        // The first pass takes the first Security field still showing SSL/TLS, which is IMAP, and
        // sets it to None. The second pass then finds SMTP as the first one left. The "None" item
        // is the last match without "Security", so the dropdown item is chosen and not the field
        // itself.
        for (i in 0..1) {
            screen.onAllNodes(hasText("Security") and hasText("SSL/TLS"))[0].performScrollTo().performClick()
            screen.onAllNodes(hasText("None") and !hasText("Security")).onLast().performClick()
        }
        type("Port", server.mail.imap.port.toString(), 0)
        type("Port", server.mail.smtp.port.toString(), 1)
        click("Check and save")
        // The wrong password fails the check, and the error names the address.
        waitFor("The server rejected the sign-in for you@test.local", substring = true)
        type("Password or app password", "pw2")
        click("Check and save")
        // The right password saves the account, and its first sync brings the appended message.
        screen.waitUntil(30_000) { screen.onAllNodesWithText("Only for you").fetchSemanticsNodes().isNotEmpty() }
        val acc = MailStore.accounts().single { it.email == "you@test.local" }
        assertTrue(MailStore.folderByRole(acc.id, "inbox") != null)
        // One identity for it, and its notification channel before the next start.
        assertEquals(1, MailStore.identities(acc.id).size)
        assertTrue(app.getSystemService(NotificationManager::class.java).getNotificationChannel(Notifier.channelId(acc.id)) != null)

        screen.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("You")
        click("Servers and password")
        waitFor("127.0.0.1")
        // A wrong new password is refused and the working one stays.
        type("New password (empty = keep)", "wrong")
        click("Check and save")
        waitFor("The server rejected the sign-in for you@test.local", substring = true)
        // The refused password left the stored secret unchanged.
        assertEquals("pw2", SecretStore.get(acc.id))
        // An empty field keeps the saved password, so only the host change is checked next.
        type("New password (empty = keep)", "")
        type("IMAP server", "localhost")
        click("Check and save")
        // Only IMAP changed to localhost, so the summary pairs it with the unchanged 127.0.0.1.
        waitFor("localhost / 127.0.0.1")
        assertEquals("localhost", MailStore.account(acc.id)!!.imapHost)
    }

    /** J5: an account's name, colour, switches, Sent copy and identities persist, the default identity's signature reaches the composer, and removing the account removes its mail. */
    @Test fun accountSettingsPersistAndTheAccountCanBeRemoved() {
        val acc = server.account()
        // A second account, sorted after the first, shows that removal touches only the chosen
        // one.
        MailStore.saveAccount(server.account("other").copy(name = "Other", sort = 1))
        server.deliver(server.message("Old news"))
        AppUnderTest.start()
        // Waits for the first sync to store message uid 1 in the inbox.
        until { MailStore.folderByRole(acc.id, "inbox")?.let { MailStore.messageByUid(it.id, 1) } != null }
        val inbox = MailStore.folderByRole(acc.id, "inbox")!!.id
        assertEquals("Old news", MailStore.messageByUid(inbox, 1)!!.subject)
        screen.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("Test")
        waitFor("Display name")
        type("Display name", "Work")
        waitFor("Work")
        // The label "Colour 3" is stored as color = 2, as the comparison below expects.
        screen.onNodeWithContentDescription("Colour 3").performScrollTo().performClick()
        until { has(hasContentDescription("Colour 3") and isSelected()) }
        toggle("Account enabled", false)
        assertTrue(!MailStore.account(acc.id)!!.enabled)
        toggle("Account enabled", true)
        toggle("New-mail notifications", false)
        click("This app saves it")
        until { has(hasText("This app saves it") and isSelected()) }
        // Comparing whole records proves only name, colour, notify and sentCopy changed. enabled
        // is back to true after the second toggle.
        assertEquals(acc.copy(name = "Work", color = 2, notify = false, sentCopy = SentCopy.APPEND), MailStore.account(acc.id))

        for ((name, addr) in listOf("Desk" to "desk@test.local", "Alt" to "alt@test.local")) {
            click("Add identity")
            type("Name", name)
            type("Address", addr)
            click("Save identity")
            waitFor(addr)
        }
        click("Desk")
        type("Signature", "Desk signature")
        click("Default identity")
        click("Save identity")
        click("Alt")
        click("Delete identity")
        // Desk is now default and listed first, then the account's own address. Alt is gone.
        until { MailStore.identities(acc.id).map { it.address } == listOf("desk@test.local", "me@test.local") }
        assertTrue(MailStore.identities(acc.id)[0].let { it.isDefault && it.signature == "Desk signature" })

        // Two Backs return from account settings, through Settings, to the inbox.
        screen.onNodeWithContentDescription("Back").performClick()
        screen.onNodeWithContentDescription("Back").performClick()
        click("Compose")
        waitFor("Desk signature", substring = true)
        waitFor("desk@test.local", substring = true)
        // Closing keeps the draft, so the composer is gone before the scope switch.
        screen.onNodeWithContentDescription("Close and keep as draft").performClick()

        // The account's own scope, which falls back to the unified inbox once the account is removed.
        click("Work")
        // Choosing the account's entry saves its scope as the last one.
        until { MailPrefs.lastScope == Scope.AccountInbox(acc.id).encode() }
        screen.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("Work")
        click("Remove account")
        // "Remove" confirms the removal asked for above.
        click("Remove")
        // Back on Settings, where the other account stays.
        until { MailStore.accounts().map { it.id } == listOf("other") && !has(hasText("Work")) }
        // Removal also deletes the account's identities and folders.
        assertTrue(MailStore.identities(acc.id).isEmpty() && MailStore.folderByRole(acc.id, "inbox") == null)
        // The old inbox id no longer finds its message.
        assertNull(MailStore.messageByUid(inbox, 1))
        until { MailPrefs.lastScope == Scope.Unified.encode() }
    }

    /** J18: each setting persists in MailPrefs; the periodic sync follows its interval, the default-apps row opens the system screen and the chosen swipe acts on a row. */
    @Test fun settingsPersistAndTakeEffect() {
        val acc = server.account()
        server.deliver(server.message("Swipe me"))
        AppUnderTest.start()
        waitFor("Swipe me")
        screen.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("Swipe right")
        click("Star")
        // The swipe-right choice is saved as soon as Star is picked.
        until { MailPrefs.swipeStart == SwipeAct.STAR }
        click("30 min")
        toggle("Instant delivery while the app is open", false)
        click("+")
        click("10 s")
        toggle("Always load remote images", true)
        toggle("Dark mail colours", false)
        toggle("Attachments on Wi-Fi only", true)
        // The wait covers the last settings to be saved. The rest are asserted together once these
        // hold.
        until { MailPrefs.syncMinutes == 30 && MailPrefs.undoSeconds == 10 }
        assertTrue(!MailPrefs.idleEnabled && MailPrefs.prefetchCount == 20 && MailPrefs.alwaysLoadImages && !MailPrefs.invertDarkMail && MailPrefs.wifiOnlyAttachments)
        // Exactly one unique periodic job exists, and it follows the new interval: 30 × 60,000 =
        // 1,800,000 ms.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-periodic").get().single()
        assertEquals(30 * 60_000L, work.periodicityInfo!!.repeatIntervalMillis)
        click("Make Keel Mail the default for mailto: links")
        // The row starts the system default-apps screen and nothing in the app.
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", shadowOf(app).nextStartedActivity.action)
        waitFor(BuildConfig.VERSION_NAME, substring = true)

        screen.onNodeWithContentDescription("Back").performClick()
        // With swipe right set to Star, swiping the row flags the message in the store.
        screen.onNodeWithText("Swipe me", useUnmergedTree = true).performTouchInput { swipeRight() }
        until { MailStore.messageByUid(MailStore.folderByRole(acc.id, "inbox")!!.id, 1)!!.flagged }
    }
}

/** Another app's shared files: their names and type (the bytes come through ShadowContentResolver). */
class SharedFiles : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * Every URI reports text/plain, matching the type the share intent declares.
     */
    override fun getType(uri: Uri) = "text/plain"
    /**
     * Writes are refused: insert returns no URI, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

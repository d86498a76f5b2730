/*
 * Drives the app's background jobs end to end against a local MailServer under Robolectric. The
 * sync and outbox workers are run directly through TestListenableWorkerBuilder. Alarms are read
 * and fired through the shadow AlarmManager, and notifications are read from the shadow
 * NotificationManager. Each test seeds the server and the stores, runs a worker or fires an alarm,
 * broadcast or notification action, then polls with waitFor until the store, the notifications or
 * the server shows the effect. setUp must finish first: it creates the account, starts Notifier
 * and MailSessions, swaps in a synchronous test WorkManager and sets the undo delay to zero.
 */
package `fun`.harshit.keelmail.work

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.AutoReplyConfig
import `fun`.harshit.keelmail.core.MailCondition
import `fun`.harshit.keelmail.core.MoveToRole
import `fun`.harshit.keelmail.core.Notify
import `fun`.harshit.keelmail.core.OnEventStart
import `fun`.harshit.keelmail.core.OnExternal
import `fun`.harshit.keelmail.core.OnMail
import `fun`.harshit.keelmail.core.OnSchedule
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.RuleMode
import `fun`.harshit.keelmail.core.Schedule
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.Star
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.AutomationEngine
import `fun`.harshit.keelmail.net.MailServer
import `fun`.harshit.keelmail.net.MailSessions
import jakarta.mail.Flags
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalTime
import java.time.ZoneOffset

/** The background jobs of work/ as the program joins them: workers, alarms, receivers, notifications. */
@RunWith(RobolectricTestRunner::class)
class WorkJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MailServer()
    private lateinit var acc: Account
    /**
     * A getter, so each read takes the shadow afresh and scheduledAlarms reflects the alarms set
     * up to that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Also re-read on every access, so an assertion after a receiver has run sees the
     * notifications it posted.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before fun setUp() {
        // KeelMailApp's start-up thread re-arms alarms and jobs; let it finish before the stores and WorkManager are replaced.
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        server.folders("Archive", "Sent")
        acc = server.account()
        Notifier.init(app)
        MailSessions.init()
        // SynchronousExecutor runs enqueued work on the enqueuing thread, and this test
        // initialisation is what later lets getTestDriver release delayed outbox runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Notifier.ensureChannels()
        // With no undo window a queued send is due at once; the send-later and boot tests raise it
        // themselves and lower it again where needed.
        MailPrefs.undoSeconds = 0
    }

    @After fun tearDown() = server.stop()

    /**
     * The worker's result must be success, so a failed sync stops the test here; sendDue returns
     * its result unchecked, and tests judge it by what the server received.
     */
    private fun sync() = assertEquals(ListenableWorker.Result.success(),
        runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() })

    private fun sendDue() = runBlocking { TestListenableWorkerBuilder<OutboxWorker>(app).build().doWork() }

    /**
     * Rules saved through this helper run for real and log dry as false; a rule saved straight
     * through AutoStore.saveRule without these fields, like "dry" below, only logs dry-runs.
     */
    private fun live(r: Rule) = AutoStore.saveRule(r.copy(enabled = true, mode = RuleMode.LIVE, liveConfirmedMs = 1))

    /** Lets the main looper deliver broadcasts until [done] holds (receivers finish on Dispatchers.IO). */
    private fun waitFor(done: () -> Boolean) {
        // Deadline of 30 seconds; the timeout assertion is checked only after done() has returned
        // false, so a condition met at the last moment still passes.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            // Idling the main looper delivers pending broadcasts and PendingIntents, and the short
            // sleep gives work on Dispatchers.IO time to land.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * lastOrNull takes the most recently scheduled alarm for the action, so a re-armed alarm is
     * the one found; the result is null when none is set.
     */
    private fun alarm(action: String) = alarms.scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.action == action }
    /**
     * The !! makes firing an action with no alarm fail at once with a NullPointerException.
     */
    private fun fire(action: String) = alarms.fireAlarm(alarm(action)!!)
    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * Everything the server delivered to the other.local domain, that is the auto-replies and the
     * test's own sends to bob.
     */
    private fun toOthers() = server.mail.getReceivedMessagesForDomain("other.local")
    /**
     * Null once the thread has left the account's inbox, as after a move or a snooze; only the
     * first 50 threads are searched.
     */
    private fun inboxId(subject: String) = MailStore.threads(Scope.AccountInbox(acc.id), 50).firstOrNull { it.subject == subject }?.id

    @Test
    fun newMailRulesRunAfterSyncAndNotificationActionsReachStoreAndServer() {
        // The dry rule sorts first: once the move has run, its message is gone from the inbox.
        live(Rule("mv", "Boss to archive", trigger = OnMail(MailCondition(from = "boss@other.local")), actions = listOf(MoveToRole("archive")), sort = 1))
        AutoStore.saveRule(Rule("dry", "Star all", enabled = true, actions = listOf(Star(true))))
        sync()
        // Mail that an automation sent (its marker header) triggers no rule: no loops.
        val echo = server.message("Echo", from = "boss@other.local").apply { setHeader("X-Keelmail-Automation", "mv"); saveChanges() }
        server.deliver(server.message("Budget", from = "boss@other.local"), server.message("Lunch", from = "Ann <ann@other.local>"), echo)
        // Echo comes from the boss too, yet stays in the inbox below because of its marker header.
        sync()
        sync()
        assertEquals(listOf("Budget"), server.subjects("Archive"))
        assertEquals(listOf("Lunch", "Echo"), server.subjects())

        val log = AutoStore.logs()
        // single() proves the move rule ran exactly once, for Budget only, and its source is the
        // sync that found the mail.
        val moved = log.single { it.ruleId == "mv" }
        assertEquals(listOf("done", "sync", "false"), listOf(moved.result, moved.source, moved.dry.toString()))
        // A rule not yet live only says what it would do.
        val dry = log.filter { it.ruleId == "dry" }
        // Both entries are dry-runs, and Lunch below is still unflagged, so the non-live star rule
        // changed nothing.
        assertEquals(listOf("dry-run" to true, "dry-run" to true), dry.map { it.result to it.dry })
        val lunch = inboxId("Lunch")!!
        assertFalse(MailStore.message(lunch)!!.flagged)

        val n = notifications.single { title(it) == "Ann" }
        n.actions.single { it.title == "Mark read" }.actionIntent.send()
        waitFor { MailStore.message(lunch)!!.seen }
        n.actions.single { it.title == "Archive" }.actionIntent.send()
        // Archiving from the notification removes the local message; the next sync then shows
        // Lunch in the server's Archive still carrying the SEEN flag from the earlier action.
        waitFor { MailStore.message(lunch) == null }
        sync()
        assertEquals(listOf("Budget", "Lunch"), server.subjects("Archive"))
        assertTrue(server.mail.managers.imapHostManager.getFolder(server.user, "Archive").messages
            .single { it.mimeMessage.subject == "Lunch" }.flags.contains(Flags.Flag.SEEN))
    }

    @Test
    fun autoReplyGoesOncePerSenderAndNotToLists() {
        // A cap of two replies per hour; the deliveries below use it up before cid's mail arrives.
        MailStore.saveAccount(acc.copy(autoReply = AutoReplyConfig(enabled = true, body = "Away until Monday", maxPerHour = 2)))
        sync()
        val list = server.message("Digest", from = "news@other.local").apply { setHeader("List-Id", "<news.other.local>"); saveChanges() }
        // Ann sends twice but gets one reply, and the List-Id header marks the digest as list
        // mail.
        server.deliver(server.message("Hello"), server.message("Hello again"), list, server.message("Hi", from = "bob@other.local"))
        sync()
        // List mail neither notifies (NotifyRules) nor gets a reply.
        assertEquals(listOf("ann@other.local", "bob@other.local"), notifications.map(::title).filter { it.contains("@") }.distinct().sorted())
        // A flood of senders stops at the hourly cap.
        server.deliver(server.message("Hey", from = "cid@other.local"))
        sync()
        // Auto-replies leave through the outbox, so sendDue must run before the server is checked.
        sendDue()
        val replies = toOthers()
        assertEquals(listOf("ann@other.local", "bob@other.local"), replies.map { it.allRecipients.single().toString() }.sorted())
        // The prefix "Out of office: H" fits both "Hello" and "Hi", and every reply must carry
        // Auto-Submitted: auto-replied.
        assertTrue(replies.all { it.subject.startsWith("Out of office: H") && it.getHeader("Auto-Submitted")[0] == "auto-replied" })
    }

    @Test
    fun scheduleRuleArmsItsAlarmAndFires() {
        val now = System.currentTimeMillis()
        // The slot is one minute in the past in UTC, and armedMs an hour ago puts that slot inside
        // the window since arming, so the assertion below requires the alarm to be due within five
        // seconds.
        val at = LocalTime.now(ZoneOffset.UTC).minusMinutes(1)
        live(Rule("daily", "Morning note", trigger = OnSchedule(Schedule(hour = at.hour, minute = at.minute, zoneId = "UTC")),
            actions = listOf(Notify("", "Check the outbox")), armedMs = now - 3_600_000L))
        Scheduler.armAutomation(app)
        assertTrue(alarm(Notifier.ACTION_AUTOMATION)!!.triggerAtTime in now..now + 5_000)

        fire(Notifier.ACTION_AUTOMATION)
        waitFor { notifications.any { text(it) == "Check the outbox" } && AutoStore.logs("daily").isNotEmpty() }
        val run = AutoStore.logs("daily").single()
        // A scheduled rule fired by the alarm logs trigger "schedule" and source "alarm".
        assertEquals(listOf("schedule", "alarm", "done"), listOf(run.trigger, run.source, run.result))
        // Re-armed for tomorrow's slot.
        waitFor { alarm(Notifier.ACTION_AUTOMATION)!!.triggerAtTime > now + 23 * 3_600_000L }
    }

    @Test
    fun eventRuleAtTheStartFiresWhenItsAlarmGoesOff() {
        // A sent invitation is the event; the rule's reminder is at its start (0 minutes before).
        val start = System.currentTimeMillis() + 5_000
        val event = EventData("standup-1", title = "Standup", startMs = start, endMs = start + 900_000L, zoneId = "UTC")
        Scheduler.enqueueSend(app, ComposeData(acc.id, to = listOf("bob@other.local"), subject = "Standup", body = "Join", verbatim = true, event = event), null, null)
        sendDue()
        live(Rule("ev", "At the start", trigger = OnEventStart(0), actions = listOf(Notify("", "Standup starts")), armedMs = start - 60_000L))
        Scheduler.armAutomation(app)
        // With a reminder of 0 minutes the alarm time is exactly the event's start.
        assertEquals(start, alarm(Notifier.ACTION_AUTOMATION)!!.triggerAtTime)
        // Sleeping until 100 ms past the start makes the event due when the alarm is fired by
        // hand.
        Thread.sleep(start + 100 - System.currentTimeMillis())
        fire(Notifier.ACTION_AUTOMATION)
        waitFor { notifications.any { text(it) == "Standup starts" } && AutoStore.logs("ev").isNotEmpty() }
        assertEquals("event", AutoStore.logs("ev").single().trigger)
    }

    @Test
    fun externalTriggersRunThroughTheBroadcastAndTheLinkToken() {
        live(Rule("ext", "Ping", trigger = OnExternal(), actions = listOf(Notify("", "Ping")), token = "t0k3n"))
        // The broadcast names the rule by id and passes no token; it is logged with source
        // "broadcast".
        app.sendBroadcast(Intent(AutomationReceiver.ACTION_FIRE).setClass(app, AutomationReceiver::class.java)
            .putExtra("id", "ext").putExtra("vars", """{"name":"Ada"}"""))
        waitFor { notifications.any { text(it) == "Ping" } && AutoStore.logs("ext").isNotEmpty() }
        assertEquals("broadcast", AutoStore.logs("ext").single().source)

        // A wrong token returns ok false with "Wrong token." and, as the sorted sources below
        // show, adds no log entry.
        val wrong = AutomationEngine.fireExternal("ext", "guess", emptyMap(), "link")
        assertEquals(false to "Wrong token.", wrong.ok to wrong.error)
        assertTrue(AutomationEngine.fireExternal("ext", "t0k3n", emptyMap(), "link").ok)
        assertEquals(listOf("broadcast", "link"), AutoStore.logs("ext").map { it.source }.sorted())
    }

    @Test
    fun snoozedThreadReturnsAtItsTime() {
        sync()
        server.deliver(server.message("Later"))
        sync()
        val id = inboxId("Later")!!
        // The snooze ends 300 ms from now; the sleep of 400 ms below puts the fired alarm past
        // that time.
        MailActions.snooze(listOf(id), System.currentTimeMillis() + 300)
        assertNotNull(alarm(Notifier.ACTION_SNOOZE))
        assertNull(inboxId("Later"))
        Thread.sleep(400)
        fire(Notifier.ACTION_SNOOZE)
        waitFor { notifications.any { title(it) == "Back in your inbox" } }
        // A returned thread has snoozedUntil cleared to 0 and a "Back in your inbox" notification.
        assertEquals(0L, MailStore.message(id)!!.snoozedUntil)
    }

    @Test
    fun sendLaterLeavesAtItsTimeAndTheUndoWindowStopsASend() {
        val data = ComposeData(acc.id, to = listOf("bob@other.local"), subject = "Later", body = "Hi", verbatim = true)
        MailPrefs.undoSeconds = 10
        // With a ten-second undo window the send is held in the outbox and an outbox alarm is
        // armed for when it falls due.
        val held = Scheduler.enqueueSend(app, data.copy(subject = "Undone"), null, null)
        assertNotNull(alarm(Notifier.ACTION_OUTBOX))
        // undo hands back the held compose data and removes its outbox row, so it is never sent.
        assertEquals("Undone", OutboxService.undo(app, held)!!.subject)
        assertNull(MailStore.outboxRow(held))

        MailPrefs.undoSeconds = 0
        val id = Scheduler.enqueueSend(app, data, System.currentTimeMillis() + 500, null)
        sendDue()
        // The send time is still 500 ms off, so running the worker now sends nothing.
        assertTrue(toOthers().isEmpty())
        Thread.sleep(600)
        fire(Notifier.ACTION_OUTBOX)
        // The alarm queues a run behind the one armed with the send time; that one runs when its delay and the network allow.
        val runs = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("outbox-run").get() }
        waitFor { runs().any { it.state == WorkInfo.State.BLOCKED } }
        val first = runs().single { it.state == WorkInfo.State.ENQUEUED }.id
        // The test driver releases the ENQUEUED run by marking its initial delay and its network
        // constraint as met, after which the mail reaches bob.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setInitialDelayMet(first); setAllConstraintsMet(first) }
        waitFor { toOthers().isNotEmpty() }
        assertEquals(listOf("Later"), toOthers().map { it.subject })
        waitFor { MailStore.outboxRow(id) == null }
    }

    @Test
    fun bootReArmsTheAlarms() {
        sync()
        server.deliver(server.message("Snoozed"))
        sync()
        // One snooze an hour ahead, one send held by a 60-second undo window and one live schedule
        // rule: three alarms that boot must restore.
        MailActions.snooze(listOf(inboxId("Snoozed")!!), System.currentTimeMillis() + 3_600_000L)
        MailPrefs.undoSeconds = 60
        Scheduler.enqueueSend(app, ComposeData(acc.id, to = listOf("bob@other.local"), subject = "Held"), null, null)
        live(Rule("ext", trigger = OnSchedule(Schedule(hour = 9)), actions = listOf(Notify("x", "y"))))
        val am = app.getSystemService(AlarmManager::class.java)
        // Cancelling every alarm by its PendingIntent leaves nothing, so whatever appears
        // afterwards comes from BootReceiver.
        alarms.scheduledAlarms.forEach { am.cancel(it.operation) }
        assertTrue(alarms.scheduledAlarms.isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver::class.java))
        // Exactly three alarms, one per action checked below.
        waitFor { alarms.scheduledAlarms.size == 3 }
        listOf(Notifier.ACTION_SNOOZE, Notifier.ACTION_OUTBOX, Notifier.ACTION_AUTOMATION).forEach { assertNotNull(it, alarm(it)) }
        // Boot also leaves a single entry for the periodic sync unique work.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-periodic").get().size)
    }
}

package `fun`.harshit.keelmail.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import events.queue.EventQueue
import events.queue.EventReporter
import events.queue.EventStore
import events.queue.EventUploader
import events.queue.PostEventLambda
import events.queue.PrefsStore
import java.util.concurrent.TimeUnit

/**
 * Runs the event sync to the suite server: builds each mailbox event ([SyncCore.build]) into the
 * upload queue of events/queue (keel_events.db), sends the existing mail once as a backfill over
 * the given sources, and uploads the queue from [SyncWorker]. Nothing is queued while it is off.
 */
object SyncRuntime {
    /** Unique work name of the run the worker queues after itself while work remains. */
    private const val NEXT = "sync-next"
    /** Unique work name of the upload an event asks for; events wait this long to travel together. */
    private const val EMIT = "sync-emit"
    private const val EMIT_DELAY_S = 30L
    /** Upload batches one run sends at most. */
    private const val MAX_BATCHES = 10

    private lateinit var ctx: Context
    private lateinit var prefs: PrefsStore
    private var deviceIdOf: () -> String = { "" }
    private var tokenOf: () -> String? = { null }
    private var pair: () -> Unit = {}
    private var backfill: SyncCore.Backfill? = null

    /**
     * Wires the upload queue for [app]: [deviceId] and [token] come from the suite pairing, [pair]
     * tries to pair when there is no token, and [sources] list the existing data to backfill.
     */
    fun init(
        ctx: Context,
        app: String,
        deviceId: () -> String,
        token: () -> String?,
        pair: () -> Unit,
        sources: () -> List<SyncCore.Source>,
    ) {
        this.ctx = ctx.applicationContext
        prefs = PrefsStore(this.ctx, "sync")
        deviceIdOf = deviceId
        tokenOf = token
        this.pair = pair
        val store = EventStore(this.ctx)
        val queue = EventQueue(store)
        EventReporter.appName = app
        EventReporter.deviceIdProvider = { this.deviceId() }
        EventReporter.store = store
        EventReporter.queue = queue
        EventReporter.worker = EventUploader(queue, store, app, { this.deviceId() }, PostEventLambda({ tokenOf() }, null))
        backfill = SyncCore.Backfill(sources(), progressIn(store), ::enqueue)
        if (enabled) start()
    }

    /**
     * Whether mail events go to the suite server; off until the user turns it on. Turning it on
     * pairs first when there is no token, so the events carry the paired device id.
     */
    var enabled: Boolean
        get() = ::prefs.isInitialized && prefs.getBooleanSafe("enabled", false)
        set(v) {
            prefs.putBoolean("enabled", v)
            if (v) start()
        }

    /** Sends the existing mail once more (Settings: resend): the backfill starts over. */
    fun resend() {
        backfill?.reset()
        kick(0L, NEXT)
    }

    private fun start() {
        if (tokenOf() == null) pair()
        kick(0L, NEXT)
    }

    /** The paired device id, "unknown" before pairing. */
    fun deviceId(): String = deviceIdOf().ifBlank { "unknown" }

    /** Queues [ev] for upload and asks for an upload run. */
    fun emit(ev: Ev, untrusted: Boolean, tombstone: Boolean) {
        if (!enabled) return
        enqueue(SyncCore.build(deviceId(), ev, untrusted, tombstone))
        kick(EMIT_DELAY_S, EMIT)
    }

    /** Puts a built event into the upload queue; false when it was there already. */
    fun enqueue(b: Built): Boolean = EventReporter.enqueue(b.kind, b.key, b.ts, b.payload)

    /**
     * One run of the worker: pairs when there is no token yet, adds a backfill page while the queue
     * is short, and uploads. True when work remains (events queued or backfill unfinished).
     */
    suspend fun work(): Boolean {
        if (!enabled) return false
        if (tokenOf() == null) pair()
        if (tokenOf() == null) return false
        val bf = backfill
        if (bf != null && !bf.done && (EventReporter.stats()?.queued ?: 0) < SyncCore.THROTTLE_QUEUED) bf.step()
        val left = EventReporter.worker?.drain(false, MAX_BATCHES)?.remaining ?: 0
        return left > 0 || (bf != null && !bf.done)
    }

    /**
     * Queues a [SyncWorker] run after [delaySeconds], when online, under the unique name [name]. A
     * run already waiting under that name is kept; the worker's own follow-up ([NEXT]) is appended
     * after the run that asks for it.
     */
    fun kick(delaySeconds: Long, name: String) {
        val req = OneTimeWorkRequestBuilder<SyncWorker>()
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(ctx).enqueueUniqueWork(name,
            if (name == NEXT) ExistingWorkPolicy.APPEND_OR_REPLACE else ExistingWorkPolicy.KEEP, req)
    }

    /** Backfill progress, kept in the event store's counters so it survives restarts. */
    private fun progressIn(store: EventStore) = object : SyncCore.Progress {
        override var stage: Int
            get() = store.getCounter("backfill_stage").toInt()
            set(v) = store.setCounter(v.toLong(), "backfill_stage")
        override var cursor: Long
            get() = store.getCounter("backfill_cursor")
            set(v) = store.setCounter(v, "backfill_cursor")
        override var done: Boolean
            get() = store.getCounter("backfill_done") != 0L
            set(v) = store.setCounter(if (v) 1L else 0L, "backfill_done")
        override var sent: Long
            get() = store.getCounter("backfill_sent")
            set(v) = store.setCounter(v, "backfill_sent")
    }
}

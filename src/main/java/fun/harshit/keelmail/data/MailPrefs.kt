package `fun`.harshit.keelmail.data

import android.content.Context
import events.queue.PrefsStore
import `fun`.harshit.keelmail.core.AutoLimits

/** User preferences for the mail core, backed by a [PrefsStore]. */
object MailPrefs {
    /**
     * Every accessor below throws until init has assigned this store.
     */
    private lateinit var store: PrefsStore

    /**
     * Run once before any preference is read. Another call replaces the store with a fresh "mail"
     * instance.
     */
    fun init(ctx: Context) { store = PrefsStore(ctx, "mail") }

    /** Swipe actions for the start and end directions. */
    var swipeStart: SwipeAct
        get() = SwipeAct.of(store.getString("swipe_start"), SwipeAct.ARCHIVE)
        set(v) = store.putString("swipe_start", v.id)

    /**
     * TRASH is the fallback passed to SwipeAct.of, while the start side falls back to ARCHIVE.
     */
    var swipeEnd: SwipeAct
        get() = SwipeAct.of(store.getString("swipe_end"), SwipeAct.TRASH)
        set(v) = store.putString("swipe_end", v.id)

    /** Sync interval (minutes) and whether idle sync is on. */
    var syncMinutes: Int
        get() = store.getStringOr("sync_min", "30").toIntOrNull() ?: 30
        set(v) = store.putString("sync_min", v.toString())
    /**
     * Idle sync is on unless the user turns it off.
     */
    var idleEnabled: Boolean
        get() = store.getBooleanSafe("idle", true)
        set(v) = store.putBoolean("idle", v)

    /** Undo window in seconds, clamped to 0..60. */
    var undoSeconds: Int
        get() = store.getStringOr("undo_s", "10").toIntOrNull()?.coerceIn(0, 60) ?: 10
        set(v) = store.putString("undo_s", v.coerceIn(0, 60).toString())

    /**
     * Automation settings: per-rule/per-account/global daily limits, a recipient cap and kill switches.
     * `automationKill` stops automation; `autoReplyKill` disables auto-replies.
     */
    var automationKill: Boolean get() = store.getBooleanSafe("auto_kill", false)
        set(v) = store.putBoolean("auto_kill", v)
    var autoReplyKill: Boolean get() = store.getBooleanSafe("autoreply_kill", false)
        set(v) = store.putBoolean("autoreply_kill", v)
    /**
     * Numbers are stored as strings. An unparsable value falls back to the default. These setters
     * do not clamp; only autoLimits clamps the combined values.
     */
    var autoRulePerDay: Int get() = store.getStringOr("auto_rule_day", "20").toIntOrNull() ?: 20
        set(v) = store.putString("auto_rule_day", v.toString())
    /**
     * The default of 50 sits between the per-rule 20 and the global 100.
     */
    var autoAccountPerDay: Int get() = store.getStringOr("auto_acct_day", "50").toIntOrNull() ?: 50
        set(v) = store.putString("auto_acct_day", v.toString())
    var autoGlobalPerDay: Int get() = store.getStringOr("auto_glob_day", "100").toIntOrNull() ?: 100
        set(v) = store.putString("auto_glob_day", v.toString())
    /**
     * The default cap of 5 recipients is left unclamped until autoLimits reads it.
     */
    var autoMaxRecipients: Int get() = store.getStringOr("auto_max_rcpt", "5").toIntOrNull() ?: 5
        set(v) = store.putString("auto_max_rcpt", v.toString())

    /** The automation limits combined into one clamped [AutoLimits]. */
    var autoLimits: AutoLimits
        get() = AutoLimits(autoRulePerDay, autoAccountPerDay, autoGlobalPerDay, autoMaxRecipients).clamped()
        set(v) {
            autoRulePerDay = v.rulePerDay
            autoAccountPerDay = v.accountPerDay
            autoGlobalPerDay = v.globalPerDay
            autoMaxRecipients = v.maxRecipients
        }

    // The limit setters under the names the settings call.
    @JvmName("putAutoRulePerDay") fun setAutoRulePerDay(v: Int) { autoRulePerDay = v }
    @JvmName("putAutoAccountPerDay") fun setAutoAccountPerDay(v: Int) { autoAccountPerDay = v }
    @JvmName("putAutoGlobalPerDay") fun setAutoGlobalPerDay(v: Int) { autoGlobalPerDay = v }
    @JvmName("putAutoMaxRecipients") fun setAutoMaxRecipients(v: Int) { autoMaxRecipients = v }

    /** Calendar invite RSVP state, keyed by invite UID (first 120 chars) and holding the chosen PARTSTAT. */
    fun rsvp(uid: String): String? = store.getString("rsvp_${uid.take(120)}")
    /**
     * Only the first 120 characters of the UID form the key, so two UIDs that share that prefix
     * share one RSVP entry.
     */
    fun setRsvp(uid: String, partstat: String) = store.putString("rsvp_${uid.take(120)}", partstat)

    /** Attachments only on Wi-Fi. */
    var wifiOnlyAttachments: Boolean
        get() = store.getBooleanSafe("att_wifi", false)
        set(v) = store.putBoolean("att_wifi", v)

    /** Always load images in messages. Off by default. */
    var alwaysLoadImages: Boolean
        get() = store.getBooleanSafe("img_always", false)
        set(v) = store.putBoolean("img_always", v)

    /** How many messages to prefetch, clamped to 0..100. */
    var prefetchCount: Int
        get() = store.getStringOr("prefetch", "15").toIntOrNull()?.coerceIn(0, 100) ?: 15
        set(v) = store.putString("prefetch", v.coerceIn(0, 100).toString())

    /** Invert mail colours in dark mode. On by default. */
    var invertDarkMail: Boolean
        get() = store.getBooleanSafe("invert_dark", true)
        set(v) = store.putBoolean("invert_dark", v)

    /** Pending compose state as JSON. */
    var openComposeJson: String?
        get() = store.getString("open_compose")
        set(v) = store.putString("open_compose", v)

    /** The last-used scope. */
    var lastScope: String?
        get() = store.getString("last_scope")
        set(v) = store.putString("last_scope", v)

    /** Flow live mode. Off by default. */
    var flowLive: Boolean
        get() = store.getBooleanSafe("flow_live", false)
        set(v) = store.putBoolean("flow_live", v)
}

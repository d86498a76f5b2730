package `fun`.harshit.keelmail.core

/**
 * The automated out-of-office / auto-responder.
 *
 * [decide] returns [AutoReplyDecision.Reply] or a [AutoReplyDecision.Skip] with a reason.
 * Every doubtful case is skipped rather than answered, so that replies cannot loop.
 */
object AutoReplyRules {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private const val DAY_MS = 86_400_000L

    /** Local parts that mean "a machine sent this". */
    private val NOREPLY_LOCAL = Regex(
        "^(no[-_.]?reply|do[-_.]?not[-_.]?reply|donotreply|mailer-daemon|postmaster|bounces?|" +
            "bounce[-+_.].*|notifications?|alerts?|newsletter|news|mailer|daemon|root|nobody|" +
            "automated|auto[-_.]?reply|system|support-noreply|updates?|info-noreply|robot|bot)$",
    )

    /**
     * The first failing check decides the reason returned. The account-wide switches come before
     * anything about the message.
     */
    fun decide(
        cfg: AutoReplyConfig,
        /** Global kill switch, checked before the account's own setting. */
        globalKillSwitch: Boolean,
        msg: IncomingMail,
        /** Every address the user sends from. Mail *from* one of them is never answered, and the
         *  message must be addressed *to* one of them. */
        ownAddresses: Collection<String>,
        /** When we last replied to *this* sender. */
        lastRepliedToSenderMs: Long?,
        /** Replies we have sent in the last hour. */
        repliesInLastHour: Int,
        nowMs: Long,
    ): AutoReplyDecision {
        fun skip(reason: String) = AutoReplyDecision.Skip(reason)

        if (globalKillSwitch) return skip("Automatic replies are switched off")
        if (!cfg.enabled) return skip("Auto-reply is off for this account")
        if (cfg.body.isBlank()) return skip("The reply text is empty")
        // Both date bounds are inclusive: nowMs equal to startMs or endMs still passes.
        cfg.startMs?.let { if (nowMs < it) return skip("Before the start date") }
        cfg.endMs?.let { if (nowMs > it) return skip("After the end date") }
        // Only mail that arrived after the start date gets a reply.
        cfg.startMs?.let { if (msg.dateMs < it) return skip("The message arrived before the auto-reply started") }

        // ── loop prevention ────────────────────────────────────────────
        val from = msg.fromEmail?.trim()?.lowercase()
        if (from.isNullOrEmpty() || !MailAddress.isValid(from)) return skip("No valid sender address")

        // Normalised like the sender, so the checks below compare case-insensitively and ignore
        // surrounding spaces.
        val own = ownAddresses.map { it.trim().lowercase() }.toSet()
        if (from in own) return skip("Sent by one of your own addresses")

        // Header keys are looked up in lowercase, so the caller's map must use lowercase keys or
        // these checks never match.
        automatedReason(from, msg.headers)?.let { return skip(it) }

        // The user must be a *direct* (To/Cc) recipient.
        val direct = (msg.toEmails + msg.ccEmails).map { it.trim().lowercase() }
        if (direct.none { it in own }) return skip("Not addressed to you directly (Bcc or list)")

        // An intervalDays below 1 counts as one day, so the window is at least 86,400,000 ms. A
        // reply exactly one interval ago passes, because the comparison is strict.
        if (lastRepliedToSenderMs != null &&
            nowMs - lastRepliedToSenderMs < cfg.intervalDays.coerceAtLeast(1) * DAY_MS
        ) return skip("Already replied to this sender recently")

        // maxPerHour is clamped to 1..100, so 0 still allows one reply an hour and 500 allows 100.
        val hourlyCap = cfg.maxPerHour.coerceIn(1, 100)
        if (repliesInLastHour >= hourlyCap)
            return skip("Hourly limit reached")

        return AutoReplyDecision.Reply
    }

    /** Why [from] looks automated, or null. */
    fun automatedReason(from: String, h: Map<String, String>): String? {
        // An address without '@' uses the whole string as the local part.
        val local = from.substringBefore('@')
        if (NOREPLY_LOCAL.matches(local)) return "Automated sender ($local)"

        // Auto-Submitted: anything other than "no" marks the message as automated.
        val autoSubmitted = h["auto-submitted"]?.trim()?.lowercase()
        if (!autoSubmitted.isNullOrEmpty() && autoSubmitted != "no")
            return "Auto-Submitted message"

        h["precedence"]?.trim()?.lowercase()?.let { p ->
            if (p in listOf("bulk", "list", "junk", "auto_reply")) return "Precedence: $p"
        }
        if (h.containsKey("list-id") || h.containsKey("list-unsubscribe") ||
            h.containsKey("list-post") || h.containsKey("list-help")
        ) return "Mailing list"

        if (h.containsKey("x-auto-response-suppress")) return "X-Auto-Response-Suppress present"
        if (h["x-spam-flag"]?.trim()?.equals("yes", true) == true) return "Marked as spam"
        if (h["x-autoreply"] != null || h["x-autorespond"] != null)
            return "Automatic message"

        // An empty return path marks a bounce.
        h["return-path"]?.trim()?.let { if (it == "<>") return "Empty return path (bounce)" }
        return null
    }

    /** True when [email] is an automated address. */
    fun isAutomatedAddress(email: String): Boolean =
        NOREPLY_LOCAL.matches(email.trim().lowercase().substringBefore('@'))

    /** Headers to add to the reply: the markers that flag it as an automatic reply, and threading
     *  headers when the original has a Message-ID. */
    fun replyHeaders(original: IncomingMail): Map<String, String> = buildMap {
        // These are the markers automatedReason itself treats as automated, so a responder using
        // the same rules won't answer this reply.
        put("Auto-Submitted", "auto-replied")
        put("X-Auto-Response-Suppress", "All")
        put("Precedence", "bulk")
        original.messageId?.let { mid ->
            val id = if (mid.startsWith("<")) mid else "<$mid>"
            put("In-Reply-To", id)
            // Each reference is bracketed like the id, and the id is appended last. Only the
            // newest 20 are kept, so 25 references plus the id give the last 20 of 26.
            put("References", (original.references.map { r -> if (r.startsWith("<")) r else "<$r>" } + id).takeLast(20).joinToString(" "))
        }
    }

    /** Subject of the reply: the configured one (or "Out of office"), followed by the original's
     *  subject when it has one. */
    fun replySubject(cfg: AutoReplyConfig, original: IncomingMail): String {
        // A blank configured subject falls back to the default.
        val base = cfg.subject.trim().ifEmpty { "Out of office" }
        return if (original.subject.isNullOrBlank()) base
        else "$base: ${Subject.strip(original.subject)}"
    }
}

package `fun`.harshit.keelmail.core

/**
 * The loop guard. Decides whether an automated send may happen.
 */
object LoopGuard {
    /**
     * Returns the reason [recipients] must not be mailed, or null when they may.
     * [original] is the triggering mail, or null if it is not known. Pure: every input,
     * including the clock, is passed in.
     */
    fun sendBlock(
        recipients: List<String>,
        ownAddresses: Collection<String>,
        allowAutomated: Boolean,
        original: MailFacts?,
        lastSentToMs: Map<String, Long>,
        cooldownHours: Int,
        nowMs: Long,
    ): String? {
        val own = ownAddresses.mapTo(HashSet()) { it.trim().lowercase() }
        if (recipients.isEmpty()) return "No recipient"
        for (raw in recipients) {
            val to = raw.trim().lowercase()
            if (!MailAddress.isValid(to)) return "Not a valid address: ${raw.take(40)}"
            if (to !in own) {
                if (!allowAutomated && AutoReplyRules.isAutomatedAddress(to)) {
                    return "Recipient looks automated (${to.substringBefore('@')}); allow it in the rule to send anyway"
                }
                val last = lastSentToMs[to]
                if (last != null && cooldownHours > 0 && nowMs - last < cooldownHours * 3_600_000L) {
                    return "Cooldown: this rule already mailed $to within $cooldownHours"
                }
            }
        }
        val m = original
        if (m != null && !allowAutomated && recipients.any { it.trim().lowercase() !in own }) {
            AutoReplyRules.automatedReason(m.fromEmail.trim().lowercase(), m.headers)?.let {
                return "Original message is automated or bulk: $it"
            }
            if (!m.listId.isNullOrBlank()) return "Original message is from a mailing list"
        }
        return null
    }

    /**
     * Returns the reason the mail [f] must not trigger an automated send, or null when it may.
     */
    fun triggerBlock(f: MailFacts, ownAddresses: Collection<String>): String? {
        val from = f.fromEmail.trim().lowercase()
        if (from.isEmpty()) return "No sender address"
        if (ownAddresses.any { it.trim().lowercase() == from }) return "Sent from one of your own addresses"
        if (f.headers.containsKey("X-Keelmail-Automation".lowercase())) return "Sent by an automation"
        if (f.folderRole in setOf("sent", "drafts")) return "Not incoming mail"
        return null
    }

    /** Dedupe key for [ruleId] within [scope]. */
    fun dedupeKey(ruleId: String, scope: String): String = "$ruleId|$scope"
}

/*
 * Decides whether one more automated send fits the recipient cap and the daily budgets at global,
 * account and rule scope, without I/O. Both methods clamp the limits first and read the same
 * counts. check tests the limits in a fixed order, so only the first one hit is reported.
 */
package `fun`.harshit.keelmail.core

/**
 * Rate-limit budget check, no I/O. Every active limit has to allow before the
 * send goes ahead, otherwise the result names the limit that hit the ceiling.
 */
object RateLimiter {

    /**
     * Milliseconds in one day.
     */
    const val DAY_MS = 24L * 60 * 60 * 1000

    /**
     * Can one more mail go out for a rule with [ruleMaxPerDay] limit on
     * [recipients] recipients. Returns null when it can, else the reason.
     *
     * @param ruleMaxPerDay clamped to at least 1.
     */
    fun check(
        limits: AutoLimits,
        ruleMaxPerDay: Int,
        counts: SendCounts,
        recipients: Int,
    ): String? {
        val l = limits.clamped()
        return when {
            // The recipient cap is tested before any daily count, so an oversized send reports
            // this even when a daily budget is also used up.
            recipients > l.maxRecipients ->
                "Too many recipients ($recipients; the limit for automations is ${l.maxRecipients})"
            counts.global >= l.globalPerDay ->
                "Daily limit for all automations reached (${l.globalPerDay})"
            counts.account >= l.accountPerDay ->
                "Daily limit for this account reached (${l.accountPerDay})"
            // The rule ceiling is the smaller of the rule's own maximum and the configured
            // per-rule limit, each raised to at least 1; for example, ruleMaxPerDay 0 and
            // rulePerDay 5 give a ceiling of 1.
            counts.rule >= minOf(
                ruleMaxPerDay.coerceAtLeast(1),
                l.rulePerDay.coerceAtLeast(1),
            ) ->
                "Daily limit for this rule reached (${
                    minOf(ruleMaxPerDay.coerceAtLeast(1), l.rulePerDay)
                })"
            else -> null
        }
    }

    /** Remaining automated sends for a rule, never negative. */
    fun remaining(
        limits: AutoLimits,
        ruleMaxPerDay: Int,
        counts: SendCounts,
    ): Int {
        val l = limits.clamped()
        // Takes the tightest of the four budgets; for example, global 100-40=60, account 50-45=5
        // and rule 10-2=8 give 5. Counts beyond a limit would go negative, so they become 0.
        return minOf(
            l.globalPerDay - counts.global,
            l.accountPerDay - counts.account,
            (if (ruleMaxPerDay < 1) 1 else ruleMaxPerDay) - counts.rule,
            l.rulePerDay - counts.rule,
        ).coerceAtLeast(0)
    }
}

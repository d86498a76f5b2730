package `fun`.harshit.keelmail.core

/** Safety caps for automated outbound mail. */
data class AutoLimits(
    val rulePerDay: Int = 20,     // per automation rule, per day
    val accountPerDay: Int = 50,  // per account, per day
    val globalPerDay: Int = 100,  // across every account
    val maxRecipients: Int = 5,   // recipients on a single automated message
) {
    /**
     * Rule and account caps never exceed the clamped global cap. For example, globalPerDay 500 and
     * rulePerDay 300 both become 100.
     */
    fun clamped(): AutoLimits {
        val global = globalPerDay.coerceIn(1, HARD_GLOBAL)
        return AutoLimits(
            rulePerDay.coerceIn(1, global),
            accountPerDay.coerceIn(1, global),
            global,
            maxRecipients.coerceIn(1, HARD_RECIPIENTS),
        )
    }

    companion object {
        const val HARD_GLOBAL = 100
        const val HARD_RECIPIENTS = 20
    }
}

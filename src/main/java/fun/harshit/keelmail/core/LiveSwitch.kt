package `fun`.harshit.keelmail.core

/**
 * Outcome of switching a rule from dry run to live sending.
 */
sealed interface LiveSwitch {
    data class Ok(val rule: Rule) : LiveSwitch
    /** The switch needs the user's confirmation. */
    data class NeedsConfirm(
        val rule: Rule,
        val recipients: List<String>,
    ) : LiveSwitch
    /** The switch is refused; [reason] is why. */
    data class Refused(val reason: String) : LiveSwitch
}

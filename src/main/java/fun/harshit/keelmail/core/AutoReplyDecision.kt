package `fun`.harshit.keelmail.core

/** The auto-reply verdict for one incoming message. */
sealed interface AutoReplyDecision {
    /**
     * Every check passed. It carries no data.
     */
    data object Reply : AutoReplyDecision

    /** Not sent, with the [reason] why. */
    data class Skip(val reason: String) : AutoReplyDecision
}

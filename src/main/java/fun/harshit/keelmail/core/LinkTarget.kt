package `fun`.harshit.keelmail.core

/** A resolved navigation target the UI should send the user to. */
sealed interface LinkTarget {
    /**
     * Carries a numeric Long id, not the header Message-ID string that Jwz normalizes.
     */
    data class Thread(val messageId: Long) : LinkTarget

    data object Outbox : LinkTarget

    data object Inbox : LinkTarget

    /** Open compose prefilled with the given recipients, subject and body. */
    data class Compose(
        val to: List<MailAddress> = emptyList(),
        val cc: List<MailAddress> = emptyList(),
        val bcc: List<MailAddress> = emptyList(),
        val subject: String = "",
        val body: String = "",
    ) : LinkTarget
}

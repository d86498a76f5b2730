package `fun`.harshit.keelmail.core

/**
 * Example: idNeedle(" <a@b> ") is "a@b"; attempts 0 or 1 skip Sent.
 */
object SendGuard {
    /** The Message-ID without surrounding whitespace or angle brackets. */
    fun idNeedle(messageId: String): String =
        messageId.trim().removePrefix("<").removeSuffix(">")

    /** The Sent folder is only checked on a retry (attempt 2 or later). */
    fun shouldCheckSent(attempts: Int): Boolean = attempts > 1
}

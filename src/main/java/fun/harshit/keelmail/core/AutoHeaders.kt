package `fun`.harshit.keelmail.core

/**
 * Headers for automated outbound messages that mark them as
 * machine-generated.
 */
object AutoHeaders {

    /**
     * Custom marker header.
     *
     * Value: the rule id, keeping only letters, digits, '-', '_' and ':',
     * truncated to 64 characters.
     */
    const val MARKER = "X-Keelmail-Automation"

    /**
     * Returns a map of header name→value to set on an outbound automated
     * message for the given [ruleId].
     */
    fun forSend(ruleId: String): Map<String, String> {
        // Drops spaces and CR/LF so the id cannot break the header line. Filtering runs before the
        // 64 cut; isLetterOrDigit also admits non-ASCII letters.
        val safe = ruleId.filter { it.isLetterOrDigit() || it == '-' || it == '_' || it == ':' }
        return mapOf(
            "Auto-Submitted" to "auto-generated",
            "Precedence" to "bulk",
            "X-Auto-Response-Suppress" to "All",
            MARKER to safe.take(64),
        )
    }
}

package `fun`.harshit.keelmail.core

/**
 * Where a view of the inbox is rooted.
 */
sealed class Scope {
    /** All accounts. The decoding fallback. */
    data object Unified : Scope()

    /** A single account's inbox. */
    data class AccountInbox(val accountId: String) : Scope()

    /** One specific folder. */
    data class Folder(val accountId: String, val folderId: Long) : Scope()

    /** Starred threads. */
    data object Starred : Scope()

    /** Snoozed threads. */
    data object Snoozed : Scope()

    /** Compact, persistable identifier. */
    fun encode(): String = when (this) {
        Unified -> "u"
        is AccountInbox -> "a:$accountId"
        is Folder -> "f:$accountId:$folderId"
        Starred -> "s"
        Snoozed -> "z"
    }

    companion object {
        /**
         * Null, unknown or malformed input decodes to Unified and never throws.
         */
        fun decode(s: String?): Scope = when {
            s == null || s == "u" -> Unified
            s == "s" -> Starred
            s == "z" -> Snoozed
            // Everything after "a:" is the account id, including any colons.
            s.startsWith("a:") -> AccountInbox(s.substring(2))
            s.startsWith("f:") -> {
                // An account id containing ':' produces more than three parts and decodes as
                // Unified.
                val parts = s.split(':')
                if (parts.size == 3 && parts[2].toLongOrNull() != null) Folder(parts[1], parts[2].toLong()) else Unified
            }
            else -> Unified
        }
    }
}

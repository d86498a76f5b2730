package `fun`.harshit.keelmail.core

/**
 * Which job a mailbox does, if any. The role comes from the mailbox's special-use attribute
 * when it has one, else from its name.
 */
object FolderRoles {
    const val INBOX = "inbox"
    const val SENT = "sent"
    const val DRAFTS = "drafts"
    const val TRASH = "trash"
    const val JUNK = "junk"
    const val ARCHIVE = "archive"
    const val ALL = "all"
    const val FLAGGED = "flagged"
    const val IMPORTANT = "important"
    const val OTHER = "other"

    /**
     * The keys are lowercase because attributes are lowercased before the lookup.
     */
    private val BY_ATTR = mapOf(
        "\\sent" to SENT,
        "\\drafts" to DRAFTS,
        "\\trash" to TRASH,
        "\\junk" to JUNK,
        "\\archive" to ARCHIVE,
        "\\all" to ALL,
        "\\flagged" to FLAGGED,
        "\\important" to IMPORTANT,
    )

    /** Common mailbox names for each role, matched against the last segment of the path. */
    private val BY_NAME = mapOf(
        "inbox" to INBOX,
        "sent" to SENT, "sent items" to SENT, "sent mail" to SENT, "sent messages" to SENT,
        "outbox" to OTHER,
        "drafts" to DRAFTS, "draft" to DRAFTS,
        "trash" to TRASH, "deleted" to TRASH, "deleted items" to TRASH, "deleted messages" to TRASH,
        "bin" to TRASH,
        "junk" to JUNK, "spam" to JUNK, "junk e-mail" to JUNK, "junk email" to JUNK, "bulk mail" to JUNK,
        "archive" to ARCHIVE, "archives" to ARCHIVE,
        "all mail" to ALL,
    )

    fun detect(attributes: Collection<String>, path: String, delimiter: Char? = '/'): String {
        // IMAP treats INBOX in any case as the inbox. It is checked first so no attribute can give
        // it another role.
        if (path.equals("INBOX", ignoreCase = true)) return INBOX
        // The first attribute with a known role wins. The return leaves detect, not just the
        // lambda.
        attributes.forEach { a -> BY_ATTR[a.lowercase()]?.let { return it } }
        // With no delimiter the whole path is the leaf. "INBOX/Sent Items" gives "Sent Items",
        // which is SENT.
        val leaf = delimiter?.let { path.substringAfterLast(it) } ?: path
        return BY_NAME[leaf.trim().lowercase()] ?: OTHER
    }

    /** The display name for a role; unknown roles keep the given name. */
    fun label(role: String, name: String): String = when (role) {
        INBOX -> "Inbox"
        SENT -> "Sent"
        DRAFTS -> "Drafts"
        TRASH -> "Trash"
        JUNK -> "Spam"
        ARCHIVE -> "Archive"
        ALL -> "All mail"
        FLAGGED -> "Starred"
        IMPORTANT -> "Important"
        else -> name
    }

    /** Where the role sits in the sidebar. Unknown roles sort last. */
    fun rank(role: String): Int = when (role) {
        // Roles without their own rank, FLAGGED and IMPORTANT included, get 10 and sort after
        // TRASH.
        INBOX -> 0
        DRAFTS -> 1
        SENT -> 2
        ARCHIVE -> 3
        ALL -> 4
        JUNK -> 5
        TRASH -> 6
        else -> 10
    }

    /** Whether a mailbox with this role is synced when nothing is customised. */
    fun syncByDefault(role: String, provider: String): Boolean = when (role) {
        INBOX, DRAFTS, SENT, ARCHIVE, ALL, JUNK, TRASH -> true
        else -> false
    }
}

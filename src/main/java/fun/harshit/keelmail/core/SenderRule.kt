package `fun`.harshit.keelmail.core

/** What to do with mail from one sender; the key is what the sender_rules table stores. */
object SenderRule {
    const val VIP = "vip"
    const val MUTE = "mute"
    const val ARCHIVE = "archive"

    val ALL: List<String> = listOf(VIP, MUTE, ARCHIVE)

    fun label(rule: String): String = when (rule) {
        VIP -> "VIP"
        MUTE -> "Mute"
        ARCHIVE -> "Auto-archive"
        else -> rule
    }

    /** Muted and auto-archived senders raise no new-mail notification. */
    fun allowsNotification(rule: String?): Boolean = rule != MUTE && rule != ARCHIVE
}

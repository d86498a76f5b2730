package `fun`.harshit.keelmail.core

/**
 * Navigation destinations. Each route knows the route [back] leads to,
 * its string [code] and its [depth] below [Mail].
 */
sealed class Route {
    /** Mail home. */
    data object Mail : Route()

    /** Outbox list. */
    data object Outbox : Route()

    /** Search UI. */
    data object Search : Route()

    /** App settings. */
    data object Settings : Route()

    /** Per-account settings screen. */
    data class Account(val id: String) : Route()

    /** Server list for an account. */
    data class Servers(val id: String) : Route()

    /** Add-account screen. */
    data object AddAccount : Route()

    /** Automations overview. */
    data object Automations : Route()

    /** Automation run log viewer. */
    data object AutoLog : Route()

    /** Auto-reply templates. */
    data object AutoTemplates : Route()

    /** Sender rules editor. */
    data object SenderRules : Route()

    /** Auto-reply rule editor for an account. */
    data class AutoReply(val id: String) : Route()

    /** The route to return to when this surface is dismissed. */
    val back: Route
        get() = when (this) {
            Mail -> Mail
            Outbox, Search, Settings -> Mail
            is Account, AddAccount -> Settings
            is Servers -> Account(id)
            Automations, SenderRules -> Settings
            AutoLog, AutoTemplates -> Automations
            is AutoReply -> Account(id)
        }

    /** String form of this route, read back by [Companion.decode]. */
    val code: String
        get() = when (this) {
            Mail -> "mail"
            Outbox -> "outbox"
            Search -> "search"
            Settings -> "settings"
            Automations -> "automations"
            AutoLog -> "autolog"
            AutoTemplates -> "autotemplates"
            SenderRules -> "senders"
            AddAccount -> "add"
            is Account -> "account:$id"
            is Servers -> "servers:$id"
            is AutoReply -> "autoreply:$id"
        }

    /** Nesting depth below [Mail]. */
    val depth: Int
        get() = when (this) {
            Mail -> 0
            Outbox, Search, Settings -> 1
            is Account, AddAccount, Automations, SenderRules -> 2
            is Servers, AutoLog, AutoTemplates, is AutoReply -> 3
        }

    companion object {
        /** Inverse of [code]; falls back to [Mail] for unknown/corrupt input. */
        fun decode(raw: String?): Route = when {
            raw == null || raw == "mail" -> Mail
            raw == "outbox" -> Outbox
            raw == "search" -> Search
            raw == "settings" -> Settings
            raw == "add" -> AddAccount
            raw == "automations" -> Automations
            raw == "autolog" -> AutoLog
            raw == "autotemplates" -> AutoTemplates
            raw == "senders" -> SenderRules
            raw.startsWith("account:") -> Account(raw.removePrefix("account:"))
            raw.startsWith("servers:") -> Servers(raw.removePrefix("servers:"))
            raw.startsWith("autoreply:") -> AutoReply(raw.removePrefix("autoreply:"))
            else -> Mail
        }
    }
}

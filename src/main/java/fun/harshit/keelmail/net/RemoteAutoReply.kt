package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.AutoReplyConfig

/** Mirrors an auto-reply config to the account's provider. */
interface RemoteAutoReply {
    /** Whether remote auto-replies can be used. */
    val available: Boolean
    /** Push [config] for the given account to the provider. */
    suspend fun push(accountId: String, config: AutoReplyConfig): String
}

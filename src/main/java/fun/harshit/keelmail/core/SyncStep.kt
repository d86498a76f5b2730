package `fun`.harshit.keelmail.core

/** A reconciliation step the data layer executes against the server. */
sealed interface SyncStep {
    /** UIDVALIDITY changed — folder rebuilt server-side. Drop cached uids/flags. */
    data object ResetCache : SyncStep
    /** Cold start: load the newest [count] messages. */
    data class InitialWindow(val count: Int) : SyncStep
    /** Pull UIDs from [fromUid] upward (messages arrived since last sync). */
    data class FetchNew(val fromUid: Long) : SyncStep
    /** Re-fetch FLAGS for the cached range to pick up reads/flags/expunges. */
    data class RefreshFlags(val fromUid: Long, val toUid: Long) : SyncStep
}

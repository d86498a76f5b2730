/*
 * Suspending wrapper that hands one account id to SyncEngine.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.SyncEngine

internal suspend fun syncSavedAccount(accountId: String) {
    SyncEngine.syncAccount(accountId)
}

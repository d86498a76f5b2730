/*
 * Runs SyncEngine.syncAll and suspends until the sync call returns.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.SyncEngine

suspend fun syncAllPullRefresh() {
    SyncEngine.syncAll()
}

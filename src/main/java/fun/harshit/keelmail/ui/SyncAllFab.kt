/*
 * Runs SyncEngine.syncAll and suspends until that sync returns.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.SyncEngine

suspend fun syncAllFab() {
    SyncEngine.syncAll()
}

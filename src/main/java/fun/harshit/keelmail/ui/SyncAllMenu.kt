/*
 * Runs SyncEngine.syncAll, suspending the caller until it finishes.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.SyncEngine

suspend fun syncAllMenu() {
    SyncEngine.syncAll()
}

/*
 * Runs SyncEngine.syncAll and suspends until it returns, adding nothing else.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.SyncEngine

suspend fun syncAllEmpty() {
    SyncEngine.syncAll()
}

/*
 * Forwards the scope, account and inbox-only flag unchanged to doSync.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.Account
import kotlinx.coroutines.CoroutineScope

internal suspend fun SyncEngine.syncAccountBlock(scope: CoroutineScope, acc: Account, inboxOnly: Boolean) {
    doSync(scope, acc, inboxOnly)
}

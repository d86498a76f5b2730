/*
 * Arms the outbox on the given context, then runs a full SyncEngine sync.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.work.Scheduler

suspend fun armOutboxAndSync(ctx: Context) {
    Scheduler.armOutbox(ctx)
    SyncEngine.syncAll()
}

/*
 * Calls Scheduler.rescheduleAll on an IO coroutine for any broadcast it gets, without checking the
 * action, and finishes the goAsync result in finally, so the broadcast is released even if
 * rescheduling throws.
 */
package `fun`.harshit.keelmail.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Re-arms all alarms after boot (alarms don't survive reboot). */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try { Scheduler.rescheduleAll(context.applicationContext) } finally { pending.finish() }
        }
    }
}

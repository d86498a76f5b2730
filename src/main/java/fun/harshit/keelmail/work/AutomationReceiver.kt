package `fun`.harshit.keelmail.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import `fun`.harshit.keelmail.core.FlowJson
import `fun`.harshit.keelmail.net.AutomationEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the broadcast trigger endpoint. A flow is fired by sending an
 * intent with action [ACTION_FIRE]:
 *
 *   .putExtra("id", "<automation id>")
 *   .putExtra("vars", "{\"name\":\"Ada\"}")  // optional JSON object of vars
 */
class AutomationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_FIRE) return
        val key = intent.getStringExtra("id") ?: ""
        val vars = FlowJson.parsePayload(intent.getStringExtra("vars") ?: "")
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AutomationEngine.fireExternal(key, null, vars, "broadcast")
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        const val ACTION_FIRE = "fun.example.keelmail.AUTOMATION_FIRE"
    }
}

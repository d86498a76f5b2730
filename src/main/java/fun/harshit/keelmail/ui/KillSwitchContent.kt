/*
 * Renders the kill-switch block of an automation settings column: a switch bound to killState, a
 * line comparing the day's automated-mail count with the global daily limit, and a warning when
 * exact alarms can't be scheduled. A toggle first updates the Compose state, then
 * MailPrefs.automationKill, and last launches Scheduler.armAutomation on the IO dispatcher in the
 * supplied scope, so the screen shows the change before the background call finishes.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.AppContext
import app.ui.SwitchRow as switchRow
import `fun`.harshit.keelmail.core.AutoCounts
import `fun`.harshit.keelmail.core.AutoLimits
import `fun`.harshit.keelmail.core.RateLimiter
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.work.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class KillSwitchContent(
    private val killState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val limits: AutoLimits,
    private val countsState: State<AutoCounts>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val killed = killState.value
        // Keyed on the three captured values, so the same lambda survives recompositions and
        // switchRow gets a stable onChange until one of them changes.
        val onToggle = remember(killState, scope, context) {
            { value: Boolean -> toggleKillSwitch(scope, killState, context, value) }
        }
        val subtitle = if (killState.value) {
            "Nothing runs, nothing is sent"
        } else {
            "Master switch, above every rule"
        }
        switchRow(
            title = "Stop all automations",
            checked = killed,
            onChange = onToggle,
            subtitle = subtitle,
        )
        val limiter = RateLimiter
        // Takes the full limits, the per-rule figure and the current counts; its result drives
        // both the text and the colour below.
        val left = limiter.remaining(limits, limits.rulePerDay, countsState.value)
        val s = "Automated mail in the last 24 h: " +
                countsState.value.global +
                " of " +
                limits.globalPerDay +
                "  \u00b7  " +
                left +
                " left"
        val c = AppContext.current()
        val x = c.type
        // The colour switches to danger only when nothing is left: a remaining count of 0 gives
        // danger, and 3 gives muted.
        Text(
            text = s,
            color = if (left == 0) AppContext.current().danger else AppContext.current().muted,
            style = x.body,
        )
        // Drawn only when the check says exact scheduling is unavailable; otherwise this block
        // adds nothing.
        if (!Scheduler.canScheduleExact(context)) {
            val c1 = AppContext.current()
            val x1 = c1.type
            Text(
                text = "Exact alarms are not allowed: timed rules may run late (Settings, Exact alarms).",
                color = AppContext.current().warning,
                style = x1.caption,
            )
        }
    }

    private fun toggleKillSwitch(
        scope: CoroutineScope,
        killState: MutableState<Boolean>,
        context: Context,
        value: Boolean,
    ) {
        // The UI state flips at once on the caller's thread and the preference follows; only then
        // is the rescheduling handed to IO, and nothing here rolls back the first two writes if
        // that work fails.
        killState.value = value
        MailPrefs.automationKill = value
        scope.launch(Dispatchers.IO) {
            Scheduler.armAutomation(context)
        }
    }
}

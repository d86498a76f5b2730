/*
 * Builds the sync settings: a sync interval list, an IMAP IDLE switch, a prefetch stepper, a
 * notification permission row and an exact alarm row. Each handler first writes the caller's
 * Compose state, then MailPrefs, then tells any affected service. Interval changes go to
 * Scheduler, and IDLE changes start or stop IdleWatcher. The exact alarm summary is read from
 * Scheduler.canScheduleExact during composition, so it changes only on recomposition.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ui.EventSink
import app.ui.FormField
import app.ui.Stepper as counterStepper
import app.ui.selectionList
import app.ui.SwitchRow as switchRow
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.work.Scheduler

@Composable
internal fun SyncSettingsContent(
    syncState: MutableIntState,
    ctx: Context,
    idleState: MutableState<Boolean>,
    prefetchState: MutableIntState,
    notifPerm: ActivityResultLauncher<String>,
    snack: EventSink
) {
    // Keys are minutes as strings, and the current choice is matched by the state's toString. A
    // stored value not in the list, such as 45, matches no option.
    selectionList(
        listOf(
            "0" to "Manual",
            "15" to "15 min",
            "30" to "30 min",
            "60" to "1 h"
        ),
        syncState.intValue.toString(),
        { onSyncIntervalPicked(ctx, syncState, it) },
        null
    )
    switchRow(
        "Instant delivery while the app is open",
        idleState.value,
        { onIdleToggled(idleState, it) },
        summary = "IMAP IDLE, one extra connection per account"
    )
    // Moves in steps of 5 between 0 and 100, for example 20 to 25.
    counterStepper(
        "Messages to prefetch per sync",
        prefetchState.intValue,
        { onPrefetchCountPicked(prefetchState, it) },
        range = 0..100,
        step = 5
    )
    FormField(
        "Allow notifications",
        summary = "Android 13 and newer ask once",
        onClick = { onNotificationPermissionRequested(notifPerm, snack) }
    )
    val text = if (Scheduler.canScheduleExact(ctx)) {
        "Allowed"
    } else {
        "Not allowed: times may slip a few minutes"
    }
    FormField(
        "Exact alarms for send later and snooze",
        summary = text,
        onClick = { onExactAlarmSettingsRequested(ctx) }
    )
}

/**
 * Picking "30" stores 30 in the state and prefs. The periodic sync is then rescheduled, after the
 * new value is saved.
 */
private fun onSyncIntervalPicked(ctx: Context, syncState: MutableIntState, value: String) {
    syncState.intValue = value.toInt()
    MailPrefs.syncMinutes = syncState.intValue
    Scheduler.ensurePeriodicSync(ctx)
}

/**
 * Turning the switch on restarts the watcher rather than just starting it, and turning it off
 * stops it.
 */
private fun onIdleToggled(idleState: MutableState<Boolean>, on: Boolean) {
    idleState.value = on
    MailPrefs.idleEnabled = on
    if (on) IdleWatcher.restart() else IdleWatcher.stop()
}

private fun onPrefetchCountPicked(prefetchState: MutableIntState, value: Int) {
    prefetchState.intValue = value
    MailPrefs.prefetchCount = value
}

private fun onNotificationPermissionRequested(notifPerm: ActivityResultLauncher<String>, snack: EventSink) {
    // The runtime notification permission only exists from Android 13 on
    if (Build.VERSION.SDK_INT >= 33) notifPerm.launch("android.permission.POST_NOTIFICATIONS") else {
        snack.showWithAction("Notifications are allowed on this Android version.", null, null)
    }
}

private fun onExactAlarmSettingsRequested(ctx: Context) {
    // The exact alarm settings screen only exists from Android 12 on
    if (Build.VERSION.SDK_INT >= 31) {
        // Any failure to open the settings screen is swallowed, so the tap then does nothing
        // visible.
        runCatching {
            ctx.startActivity(
                Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM").addFlags(268435456)
            )
        }
    }
}

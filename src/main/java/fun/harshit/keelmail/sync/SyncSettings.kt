package `fun`.harshit.keelmail.sync

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.AppButton
import app.ui.ButtonStyle
import app.ui.Spacing
import app.ui.SwitchRow

/**
 * The Settings section of the event sync to the suite: the switch that turns it on
 * ([SyncRuntime.enabled]; turning it on pairs first) and a resend of the existing mail.
 */
@Composable
fun SyncSettingsSection() {
    val on = remember { mutableStateOf(SyncRuntime.enabled) }
    SwitchRow("Sync mail events to the suite", on.value, { onToggleChanged(on, it) },
        subtitle = "Pairs with the suite app, then sends mail events and the existing mail once")
    if (on.value) AppButton("Send existing mail again", { onResendClicked(on) }, Modifier.padding(horizontal = Spacing.lg), style = ButtonStyle.Ghost)
}

internal fun onToggleChanged(on: MutableState<Boolean>, v: Boolean) {
    on.value = v
    SyncRuntime.enabled = v
}

internal fun onResendClicked(on: MutableState<Boolean>) {
    if (on.value) SyncRuntime.resend()
}

/*
 * Renders an offline download section: a short explanation and a button that asks SyncEngine for
 * the last 30 days of inbox mail. The download runs in a coroutine tied to this composition. A
 * remembered flag goes true on click, which disables the button and changes its label, and goes
 * back to false once the call returns or throws. The returned count picks the snackbar text, while
 * exceptions are reported through MailSessions.explain instead.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import app.ui.AppContext
import app.ui.ButtonStyle
import app.ui.AppButton as DsButton
import app.ui.EventSink
import app.ui.ThemeTokens
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.net.SyncEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DownloadOfflineSection(
    snack: EventSink
) {
    // remember keeps the flag only for this composition, like the download coroutine. While it
    // is true the button is disabled and shows progress.
    val dl = remember { mutableStateOf(false) }

    // This scope is cancelled when the section leaves composition, so a running download is
    // cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    Text(
        "Search and reading work without a network on everything already downloaded. Download the last 30 days of inbox mail before a flight.",
        color = AppContext.getInstance().contentColor,
        style = AppContext.getInstance().typography.body
    )
    DsButton(
        if (dl.value) {
            "Downloading\u2026"
        } else {
            "Download last 30 days for offline"
        },
        { onDownloadClick(coroutineScope, dl, snack) },
        style = ButtonStyle.Tonal,
        enabled = !dl.value,
        shape = ThemeTokens.shape
    )
}

/**
 * The flag is set before the launch, so the next recomposition already shows the button as
 * disabled.
 */
private fun onDownloadClick(coroutineScope: CoroutineScope, dl: MutableState<Boolean>, snack: EventSink) {
    dl.value = true
    coroutineScope.launch {
        // -1 marks a failed download whose error was already shown
        val downloadForOffline = try {
            SyncEngine.downloadForOffline(30)
        } catch (e: Exception) {
            snack.showWithAction(MailSessions.explain(e), null, null)
            -1
        }
        // Reached on both success and failure, so the button is always enabled again once the call
        // ends.
        dl.value = false
        // Negative means the catch branch already showed an error. Otherwise 0 gives the
        // already-downloaded text, 1 gives "Downloaded 1 message", and 12 gives "Downloaded 12
        // messages".
        if (downloadForOffline >= 0) {
            val text: String = if (downloadForOffline == 0) {
                "Everything from the last 30 days is already on this phone."
            } else {
                "Downloaded " + downloadForOffline + " message" + (if (downloadForOffline == 1) "" else "s") + " for offline use."
            }
            snack.showWithAction(text, null, null)
        }
    }
}

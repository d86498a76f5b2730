/*
 * Shows a save card for one attachment, or a placeholder while that attachment is busy. The busy
 * state holds the id of the attachment being fetched, or null. The click writes saving before it
 * starts the launcher, so saving records which attachment the save was requested for.
 */
package `fun`.harshit.keelmail.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.AppContext
import app.ui.DialogCard
import app.ui.ThemeHolder
import `fun`.harshit.keelmail.data.Att

@Composable
fun AttachmentSaveContent(
    att: Att,
    saveLauncher: ActivityResultLauncher<String>,
    busy: MutableState<Long?>,
    saving: MutableState<Att?>,
) {
    val busyId = busy.value
    val id = att.id
    // When the busy id is null, every row shows its save card. Only the row whose id matches the
    // busy id shows the placeholder.
    if (busyId == null || busyId != id) {
        // Keyed on att and saveLauncher, so the click lambda is rebuilt only when one of them
        // changes.
        val saveClick =
            remember(att, saveLauncher) {
                {
                    saving.value = att
                    saveLauncher.launch(att.filename)
                }
            }
        DialogCard(
            saveClick,
            "Save ${att.filename}",
            null,
            false,
            0L,
            false,
            null,
            null,
            ThemeHolder.shape.value,
        )
    } else {
        // This attachment is currently being downloaded.
        Text(
            "…",
            color = AppContext.current().textColor,
        )
    }
}

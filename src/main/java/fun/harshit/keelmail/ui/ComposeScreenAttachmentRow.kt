/*
 * Shows each attachment as a removable chip labelled with its name and formatted size, and gives
 * each chip a remembered UiTask as its click handler. removeAttachment rewrites attRaw as the JSON
 * of the list without the given ref, then deletes that ref's file.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import designsystem.DsChip
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.MailStore
import java.io.File
import kotlinx.serialization.builtins.ListSerializer

internal class ComposeScreenAttachmentRow(
    private val atts: List<AttRef>,
    private val attRaw: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        for (ref in atts) {
            val label = "${ref.name}  ${Fmt.size(ref.size)}"
            val removeAction = remember(attRaw, atts, ref) { UiTask(atts, ref, attRaw, 0) }
            DsChip(label, true, removeAction, contentDescription = "Remove attachment ${ref.name}")
        }
    }

    companion object {
        fun removeAttachment(list: List<AttRef>, ref: AttRef, attRaw: MutableState<String>) {
            // Kotlin's list minus an element drops only its first equal occurrence, and the JSON
            // is written before the file is deleted.
            attRaw.value = MailStore.json.encodeToString(ListSerializer(AttRef.serializer()), list - ref)
            File(ref.path).delete()
        }
    }
}

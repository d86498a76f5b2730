/*
 * Moves the given message ids to a folder through `MailActions.moveTo` and reports the outcome as
 * a snack message.
 */
package `fun`.harshit.keelmail.ui

import app.ui.EventSink
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.data.Folder
import kotlinx.coroutines.CoroutineScope

internal class MoveToFolderEffect(
    private val ids: List<Long>,
    private val folder: Folder,
    private val snack: EventSink
) {
    suspend fun invoke(w: CoroutineScope) {
        val result = MailActions.moveTo(ids, folder.id)
        // A `Failed` result shows its reason. Any other result shows "Moved to " followed by the
        // folder's label, built from its role and name.
        if (result is MailActions.Result.Failed) {
            snack.show(result.reason, null, null)
        } else {
            snack.show(
                "Moved to " + FolderRoles.label(
                    folder.role,
                    folder.name
                ),
                null,
                null
            )
        }
    }
}

package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.Msg

/**
 * Moves the messages of [list] that sit in the same folder as [last] to [target].
 * A null [list] or a null [last] moves nothing.
 */
internal fun moveSameFolderMessages(list: List<Msg>?, target: Folder, last: Msg?) {
    // A null list or a null last yields an empty id list, yet moveTo is still called with it.
    val ids = list?.filter { last != null && it.folderId == last.folderId }?.map { it.id } ?: emptyList()
    MailActions.moveTo(ids, target.id)
}

/*
 * Maps a message and the list's state onto ThreadItem's flags, and passes it remembered handlers
 * for open-or-select and for toggling selection.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Msg

@Composable
internal fun ThreadItemContent(
    m: Msg,
    acc: Account,
    scope: Scope,
    showTo: Boolean,
    selected: Set<String>,
    key: String,
    inSelection: Boolean,
    openedKey: String,
    fresh: Boolean,
    a11y: List<Pair<String, () -> Unit>>,
    selectedRaw: MutableState<Set<String>>,
    onOpen: (Msg) -> Unit,
    accounts: State<List<Account>>,
    vips: State<Set<String>>,
) {
    // The third flag is true only when there are several accounts and the scope is not this
    // message's own folder. A row counts as opened when its key starts with openedKey plus a
    // colon, so "a1" matches "a1:x" but not "a10:x".
    ThreadItem(
        m,
        acc,
        accounts.value.size > 1 && scope != Scope.Folder(m.accountId, m.folderId),
        showTo,
        key in selected,
        inSelection,
        openedKey.isNotEmpty() && key.startsWith("$openedKey:"),
        m.fromAddr.lowercase() in vips.value,
        fresh,
        a11y,
        remember(inSelection, selectedRaw, selected, key, onOpen, m) {
            OpenOrSelectClick(inSelection, selected, key, onOpen, m, selectedRaw)
        },
        remember(selectedRaw, selected, key) {
            ToggleSelectionTap(selected, key, selectedRaw)
        },
    )
}

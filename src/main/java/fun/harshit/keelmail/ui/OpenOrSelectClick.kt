/*
 * In selection mode, a click writes selected.toggle(key) into selectedRaw, building it from the
 * captured snapshot rather than selectedRaw's current value; otherwise it opens the message.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.MutableState
import `fun`.harshit.keelmail.data.Msg

internal class OpenOrSelectClick(
    private val inSelection: Boolean,
    private val selected: Set<String>,
    private val key: String,
    private val onOpen: (Msg) -> Unit,
    private val m: Msg,
    private val selectedRaw: MutableState<Set<String>>,
) : () -> Unit {
    override operator fun invoke() {
        if (inSelection) selectedRaw.value = selected.toggle(key) else onOpen(m)
    }
}

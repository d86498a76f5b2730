/*
 * Click handler that stores the captured selected set, with key toggled, into selectedRaw.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.MutableState

internal class ToggleSelectionClick(private val selected: Set<String>, private val key: String, private val selectedRaw: MutableState<Set<String>>) : () -> Unit {
    override operator fun invoke() {
        selectedRaw.value = selected.toggle(key)
    }
}

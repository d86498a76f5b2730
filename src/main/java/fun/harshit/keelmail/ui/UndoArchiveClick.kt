/*
 * Snackbar undo for archiving that forwards the captured key to DeferredActions.undo.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.DeferredActions

internal class UndoArchiveClick(private val key: String) : () -> Unit {
    override operator fun invoke() { DeferredActions.undo(key) }
}

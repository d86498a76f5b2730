/*
 * Closes the screen by reporting false to the given callback.
 */
package `fun`.harshit.keelmail.ui

internal fun CloseOnDiscard(onClose: (Boolean) -> Unit) {
    onClose(false)
}

/*
 * Holds a message id, loaded text, two callbacks and a volatile remote flag.
 */
package `fun`.harshit.keelmail.ui

internal class WebHolder {
    @Volatile
    var msgId = 0L
    var loaded: String? = null
    var onGone: () -> Unit = { }
    var onLink: (String) -> Unit = {}

    @Volatile
    var allowRemote = false
}

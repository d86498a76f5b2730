/*
 * Ignores the given scope and calls onClose with true when invoked.
 */
package `fun`.harshit.keelmail.ui

import kotlinx.coroutines.CoroutineScope

internal class ComposeScreenCloseAction(private val onClose: Function1<Boolean?, Unit>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        onClose.invoke(true)
    }
}

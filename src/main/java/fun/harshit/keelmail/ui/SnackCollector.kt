package `fun`.harshit.keelmail.ui

import H1.y2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emitted string to snack.b, one call per emission.
 */
internal class SnackCollector(private val snack: y2) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snack.b(value, null, null)
    }
}

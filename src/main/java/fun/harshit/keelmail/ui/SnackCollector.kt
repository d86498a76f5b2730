/*
 * Sends each collected string to the snack sink, with both detail arguments null.
 */
package `fun`.harshit.keelmail.ui

import kotlinx.coroutines.flow.FlowCollector
import app.ui.EventSink

internal class SnackCollector(private val snack: EventSink) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snack.sendWithDetail(value, null, null)
    }
}

package app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Writes the current time into the state every 30 seconds, until cancelled.
class PeriodicRefreshTask(
    val clockTarget: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // There is no exit condition. The loop stops only when a call inside it throws.
        while (true) {
            (clockTarget as MutableLongState).longValue = System.currentTimeMillis()
            delay(30_000L)
        }
    }
}

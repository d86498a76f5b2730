package app.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation

/** One snackbar of the sink: shows message with label for durationMs, runs onAction when its action is taken. */
class SnackbarJob(
    private val label: String?,
    private val sink: UndoSnackbarHandler,
    private val message: String,
    private val durationMs: Long,
    private val onAction: Function0<*>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withTimeoutOrNull(durationMs) {
            sink.hostState.showSnackbar(message, label, false, SnackbarDuration.Indefinite)
        }
        if (result == SnackbarResult.ActionPerformed) onAction?.invoke()
    }
}

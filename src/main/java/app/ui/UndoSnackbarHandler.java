/*
 * Shows snackbars with an action on a Material 3 host. Each request dismisses any snackbar already
 * on screen and launches a coroutine in the given scope that runs a SnackbarJob with the label,
 * message, duration and action callback. showColored and showAction use the label "Undo", while
 * showWithAction takes the label from the caller and fixes the duration at 5000 ms.
 */
package app.ui;

import androidx.compose.material3.SnackbarHostState;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.material3.SnackbarData;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;

public final class UndoSnackbarHandler implements EventSink {
	public final SnackbarHostState hostState;
	public final CoroutineScope scope;

	public UndoSnackbarHandler(SnackbarHostState hostState, CoroutineScope scope) {
		this.hostState = hostState;
		this.scope = scope;
	}

	@Override
	public final void showColored(String message, long durationMs, Function0 onAction) {
		// The requested duration is clamped to 1000..30000 ms, so 500 becomes 1000 and 60000
		// becomes 30000.
		long duration = RangesKt.coerceIn(durationMs, 1000L, 30000L);
		SnackbarData current = this.hostState.getCurrentSnackbarData();
		if (current != null) {
			// Any snackbar on screen is dismissed before the new job is launched. A null current is
			// skipped.
			current.dismiss();
		}
		SnackbarJob job = new SnackbarJob("Undo", this, message, duration, onAction, null);
		// The coroutine is scheduled right away with default start, and the method returns without
		// waiting for the snackbar to finish.
		BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
	}

	@Override
	public final void showWithAction(String message, String actionLabel, Function0 onAction) {
		SnackbarData current = this.hostState.getCurrentSnackbarData();
		if (current != null) {
			current.dismiss();
		}
		SnackbarJob job = new SnackbarJob(actionLabel, this, message, 5000L, onAction, null);
		BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
	}

	@Override
	public final void showAction(String message, Function0 onAction) {
		// Delegates with the "Undo" label and therefore uses the fixed 5000 ms duration.
		showWithAction(message, "Undo", onAction);
	}
}

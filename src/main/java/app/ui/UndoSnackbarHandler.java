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
	public final SnackbarHostState menuState;
	public final CoroutineScope scope;

	public UndoSnackbarHandler(SnackbarHostState menuState, CoroutineScope scope) {
		this.menuState = menuState;
		this.scope = scope;
	}

	@Override
	public final void showColored(String str, long durationMs, Function0 onAction) {
		// The duration is kept within 1 to 30 seconds. For example, 500 ms becomes 1000 and 60000
		// becomes 30000.
		long value = RangesKt.coerceIn(durationMs, 1000L, 30000L);
		SnackbarData hostState = this.menuState.getCurrentSnackbarData();
		if (hostState != null) {
			// Any snackbar on screen is dismissed before the new job is launched. A null host is
			// skipped.
			hostState.dismiss();
		}
		SnackbarJob action = new SnackbarJob("Undo", this, str, value, onAction, null);
		BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
	}

	@Override
	public final void showWithAction(String str, String str2, Function0 onAction) {
		SnackbarData hostState = this.menuState.getCurrentSnackbarData();
		if (hostState != null) {
			hostState.dismiss();
		}
		// This path always uses a fixed 5-second duration.
		SnackbarJob action = new SnackbarJob(str2, this, str, 5000L, onAction, null);
		BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
	}

	@Override
	public final void showAction(String str, Function0 onAction) {
		// Uses "Undo" as the action label.
		showWithAction(str, "Undo", onAction);
	}
}

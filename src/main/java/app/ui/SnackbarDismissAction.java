package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SnackbarResult;
import kotlinx.coroutines.CancellableContinuation;

/**
 * tag 0 resumes the pending continuation with ActionPerformed. Any other tag calls a() on the host
 * state.
 */
public final class SnackbarDismissAction implements Function0 {
    public final int tag;
    public final SnackbarHostState.SnackbarDataImpl snackbarState;

    public SnackbarDismissAction(SnackbarHostState.SnackbarDataImpl snackbarHostState, int tag) {
        this.tag = tag;
        this.snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                {
                    CancellableContinuation continuation = this.snackbarState.continuation;
                    // resumeWith is reached only when t() returns true.
                    if (continuation.isActive()) {
                        continuation.resumeWith(SnackbarResult.ActionPerformed);
                    }
                    return Unit.INSTANCE;
                }
            default:
                this.snackbarState.dismiss();
                return Unit.INSTANCE;
        }
    }
}

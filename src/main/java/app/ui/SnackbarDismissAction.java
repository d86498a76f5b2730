/*
 * Acts on an L.M2 when invoked: tag 0 resumes its continuation b with L.Z2.ActionPerformed, and
 * other tags call its a method.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SnackbarDismissAction implements Function0 {
    public final int tag;
    public final L.M2 snackbarState;

    public SnackbarDismissAction(L.M2 snackbarHostState, int tag) {
        this.tag = tag;
        this.snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                {
                    i2.i_2 continuation = this.snackbarState.b;
                    // The resume happens only when t() is true; otherwise invoking tag 0 does
                    // nothing.
                    if (continuation.t()) {
                        continuation.resumeWith(L.Z2.ActionPerformed);
                    }
                    return Unit.INSTANCE;
                }
            default:
                this.snackbarState.a();
                return Unit.INSTANCE;
        }
    }
}

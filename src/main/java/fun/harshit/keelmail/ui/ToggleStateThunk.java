package fun.harshit.keelmail.ui;

import androidx.compose.runtime.MutableState;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.internal.ContextScope;

// Save action for a template (kind 0) or an identity (otherwise).
public final class ToggleStateThunk implements Function0 {
    public final MutableState arg1;

    public final MutableState arg2;

    public final MutableState arg3;

    public final MutableState arg4;

    public final MutableState arg5;

    public final int kind;

    /**
     * target must be a ContextScope for kind 0 and a String for any other kind. The cast in invoke
     * throws ClassCastException on a mismatch.
     */
    public final Object target;

    public final EventSink store;

    public ToggleStateThunk(EventSink store, Object target, MutableState arg1, MutableState arg2,
            MutableState arg3, MutableState arg4, MutableState arg5, int kind) {
        this.kind = kind;
        this.store = store;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final Object invoke() {
        // Only the callee and the target cast differ. The store and the five holders pass through
        // in the same order.
        switch (this.kind) {
            case 0:
                return AutomationUiKt.saveTemplateAction(this.store, (ContextScope) this.target, this.arg1, this.arg2,
                        this.arg3, this.arg4, this.arg5);
        }
        return SettingsUiKt.onIdentitySaveClicked(this.store, (String) this.target, this.arg1, this.arg2, this.arg3,
                this.arg4, this.arg5);
    }
}

/*
 * Confirms a choice: it optionally performs haptic feedback on the view, passes the captured value
 * to onConfirm, and then sets the shared state to false. The haptic setting is read inside a try,
 * so a failing read becomes a failure result instead of aborting the confirmation.
 */
package app.ui;

import android.view.View;

import base.ResultFailure;
import base.Unit;
import errors.ErrorHandler;
import functions.ClickAction;
import functions.Function1;
import runtime.MutableValueState;

public final class HapticConfirmAction implements ClickAction {
    public final MutableValueState state;
    public final View view;
    public final Function1 onConfirm;
    public final Object value;

    public HapticConfirmAction(View view, Function1 function1, Object obj, MutableValueState state) {
        this.view = view;
        this.onConfirm = function1;
        this.value = obj;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Object hapticSetting;
        try {
            hapticSetting = AppContext.getInstance().settings.hapticFeedback;
        } catch (Throwable error) {
            hapticSetting = ErrorHandler.createFailure(error);
        }
        // a setting that cannot be read counts as enabled
        if ((Boolean) (hapticSetting instanceof ResultFailure ? Boolean.TRUE : hapticSetting)) {
            this.view.performHapticFeedback(4);
        }
        this.onConfirm.invoke(this.value);
        // The state is cleared only after the callback, so onConfirm still sees the state as it
        // was before.
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

package app.ui;

import android.view.View;
import androidx.compose.runtime.MutableState;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click action that may give haptic feedback, passes value to onConfirm, and then sets the state
 * to false.
 */
public final class HapticConfirmAction implements Function0 {
    public final MutableState state;
    public final View view;
    public final Function1 onConfirm;
    public final Object value;

    public HapticConfirmAction(View view, Function1 function1, Object obj, MutableState state) {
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
            hapticSetting = ResultKt.createFailure(error);
        }
        // a setting that cannot be read counts as enabled
        if ((Boolean) (hapticSetting instanceof Result.Failure ? Boolean.TRUE : hapticSetting)) {
            this.view.performHapticFeedback(4);
        }
        // onConfirm runs before the state is reset, so if it throws, the state keeps its old
        // value.
        this.onConfirm.invoke(this.value);
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}

package app.ui;

import android.view.View;
import androidx.compose.runtime.MutableState;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that syncs the state to enabled and may give haptic feedback on a real change. It
 * never suspends.
 */
public final class HapticToggleEffect extends SuspendLambda implements Function2 {
    public final boolean enabled;
    public final boolean haptic;
    public final View view;
    public final MutableState state;

    public HapticToggleEffect(boolean enabled, boolean haptic, View view, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.haptic = haptic;
        this.view = view;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HapticToggleEffect(this.enabled, this.haptic, this.view, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        HapticToggleEffect effect = (HapticToggleEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean enabled = this.enabled;
        // Nothing is written and no haptic fires when the state already matches, so repeated runs
        // with the same value do nothing.
        if (enabled != ((Boolean) this.state.getValue()).booleanValue()) {
            this.state.setValue(Boolean.valueOf(enabled));
            // Feedback needs both the caller's haptic flag and the haptic setting.
            if (this.haptic) {
                Object hapticSetting;
                try {
                    hapticSetting = AppContext.getInstance().settings.hapticFeedback;
                } catch (Throwable error) {
                    // Any throwable from reading the setting is wrapped as a failure value instead
                    // of being propagated.
                    hapticSetting = ResultKt.createFailure(error);
                }
                // a setting that cannot be read counts as enabled
                if ((Boolean) (hapticSetting instanceof Result.Failure ? Boolean.TRUE : hapticSetting)) {
                    this.view.performHapticFeedback(4);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

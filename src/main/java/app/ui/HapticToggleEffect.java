/*
 * A coroutine body that syncs a shared boolean state to the enabled value captured at creation,
 * performing haptic feedback on the view when the value actually changes and haptics were
 * requested. create copies every capture into a fresh instance for each continuation, and invoke
 * runs invokeSuspend straight away and returns Unit. The body never suspends, so it finishes in
 * one step.
 */
package app.ui;

import android.view.View;

import base.ResultFailure;
import base.Unit;
import continuation.Continuation;
import coroutines.SuspendLambda;
import errors.ErrorHandler;
import functions.ContentFunction;
import intrinsics.CoroutineSingletons;
import runtime.MutableValueState;
import scope.Account2;

public final class HapticToggleEffect extends SuspendLambda implements ContentFunction {
    public final boolean enabled;
    public final boolean haptic;
    public final View view;
    public final MutableValueState state;

    public HapticToggleEffect(boolean enabled, boolean haptic, View view, MutableValueState state, Continuation continuation) {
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
        HapticToggleEffect effect = (HapticToggleEffect) create((Account2) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed back in is rethrown here, before any state is touched.
        ErrorHandler.throwOnFailure(obj);
        boolean enabled = this.enabled;
        // Nothing happens when the state already equals enabled, so running the effect again with
        // the same value gives no repeated vibration.
        if (enabled != ((Boolean) this.state.getValue()).booleanValue()) {
            this.state.setValue(Boolean.valueOf(enabled));
            if (this.haptic) {
                Object hapticSetting;
                // Reading the setting can throw; the error becomes a failure result, which the
                // check below treats as enabled.
                try {
                    hapticSetting = AppContext.getInstance().settings.hapticFeedback;
                } catch (Throwable error) {
                    hapticSetting = ErrorHandler.createFailure(error);
                }
                // a setting that cannot be read counts as enabled
                if ((Boolean) (hapticSetting instanceof ResultFailure ? Boolean.TRUE : hapticSetting)) {
                    this.view.performHapticFeedback(4);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

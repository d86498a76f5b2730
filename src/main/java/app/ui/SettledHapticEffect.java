package app.ui;

import android.os.Build;
import android.view.View;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Plays a haptic tick while the swipe state is away from Settled, if haptic feedback is enabled.
 */
public final class SettledHapticEffect extends SuspendLambda implements Function2 {
    public final SwipeToDismissBoxState stateHolder;
    public final View view;

    public SettledHapticEffect(SwipeToDismissBoxState stateHolder, View view, Continuation continuation) {
        super(2, continuation);
        this.stateHolder = stateHolder;
        this.view = view;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a new instance around the given continuation; stateHolder and view are
        // shared with the instance it came from.
        return new SettledHapticEffect(this.stateHolder, this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SettledHapticEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The swipe value is read once per run, and Settled produces no haptic at all.
        SwipeToDismissBoxValue value = (SwipeToDismissBoxValue) this.stateHolder.getCurrentValue();
        if (value != SwipeToDismissBoxValue.Settled) {
            // Only this branch varies by platform: 23 on API 34 and newer, otherwise 4; the other
            // branch always passes 4.
            if (ComposeDebug.isEnabled()) {
                View view = this.view;
                Object hapticsSetting;
                try {
                    hapticsSetting = AppContext.get().settings.hapticFeedback;
                } catch (Throwable e) {
                    // The catch turns any throwable from the settings read into a value, so the
                    // effect keeps running instead of failing.
                    hapticsSetting = ResultKt.createFailure(e);
                }
                Boolean bool = Boolean.TRUE;
                // a failed read counts as enabled
                if (hapticsSetting instanceof Result.Failure) {
                    hapticsSetting = bool;
                }
                if (((Boolean) hapticsSetting).booleanValue()) {
                    view.performHapticFeedback(Build.VERSION.SDK_INT >= 34 ? 23 : 4);
                }
            } else {
                View view2 = this.view;
                Object hapticsSetting2;
                try {
                    hapticsSetting2 = AppContext.get().settings.hapticFeedback;
                } catch (Throwable e) {
                    hapticsSetting2 = ResultKt.createFailure(e);
                }
                Boolean bool2 = Boolean.TRUE;
                // Same rule as the debug branch: a Result.Failure result, meaning the read failed, counts
                // as enabled.
                if (hapticsSetting2 instanceof Result.Failure) {
                    hapticsSetting2 = bool2;
                }
                if (((Boolean) hapticsSetting2).booleanValue()) {
                    view2.performHapticFeedback(4);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

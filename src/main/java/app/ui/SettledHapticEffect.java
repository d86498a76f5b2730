/*
 * Defines a coroutine body that checks a k3 state once and may request haptic feedback from a
 * View. create builds a fresh instance sharing the same state holder and view with a new
 * continuation, invoke runs create and then invokeSuspend, and invokeSuspend reads the state,
 * picks the feedback constant and returns J1.G.a.
 */
package app.ui;

import L.k3;
import L.l3;

import android.os.Build;
import android.view.View;

/**
 * Plays a haptic tick while the swipe state is away from Settled, if haptic feedback is enabled.
 */
public final class SettledHapticEffect extends Q1.i_2 implements X1.e_2 {
    public final k3 stateHolder;
    public final View view;

    public SettledHapticEffect(k3 stateHolder, View view, O1.d_2 continuation) {
        super(2, continuation);
        this.stateHolder = stateHolder;
        this.view = view;
    }

    @Override
    public final O1.d_2 create(Object obj, O1.d_2 continuation) {
        return new SettledHapticEffect(this.stateHolder, this.view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is cast to i2.w_2 only to fit create's signature; create does not use it.
        return ((SettledHapticEffect) create((i2.w_2) obj, (O1.d_2) obj2)).invokeSuspend(J1.G.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P1.a_2 coroutineSingletons = P1.a_2.COROUTINE_SUSPENDED;
        // r0.f_2.A receives the resume value before any work, and its return value is not kept.
        r0.f_2.A(obj);
        l3 value = (l3) this.stateHolder.b.h.getValue();
        if (value != l3.Settled) {
            // When ComposeDebug.isEnabled() is true the constant depends on SDK_INT, 23 from 34 up
            // and 4 below; the other branch always uses 4. Both read the hapticFeedback setting
            // the same way.
            if (ComposeDebug.isEnabled()) {
                View view = this.view;
                Object hapticsSetting;
                try {
                    hapticsSetting = AppContext.get().settings.hapticFeedback;
                } catch (Throwable e) {
                    hapticsSetting = r0.f_2.m(e);
                }
                Boolean bool = Boolean.TRUE;
                // a failed read counts as enabled
                if (hapticsSetting instanceof J1.m_2) {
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
                    hapticsSetting2 = r0.f_2.m(e);
                }
                Boolean bool2 = Boolean.TRUE;
                if (hapticsSetting2 instanceof J1.m_2) {
                    hapticsSetting2 = bool2;
                }
                if (((Boolean) hapticsSetting2).booleanValue()) {
                    view2.performHapticFeedback(4);
                }
            }
        }
        return J1.G.a;
    }
}

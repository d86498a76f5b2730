/*
 * Content builds, through the composer, a remembered SyncStateBinding from the two ActionSpec
 * values, a distance function and a k3 state obtained from T.l_2.L with a saver. It then passes
 * the current k3 value with a SettledHapticEffect to P.d_2.f and hands the state, a
 * SyncStateContent lambda and the caller's content to L.i3.a. Last, it registers a
 * HeaderBlockWrapper so the same arguments can be replayed.
 */
package app.ui;

import L.k3;
import L.l3;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class SyncStateLayout {
    public static final int DEFAULT_INDEX = 0;

    static {
        Object companion = B.k0_2.Companion;
        O0.t_2.Companion.getClass();
        new B.k0_2(null, 9, 0, 123);
        new B.k0_2(null, 3, 0, 123);
    }

    public static final void Content(b0.q_2 modifier, final ActionSpec actionSpec, final ActionSpec actionSpec2, boolean active, X.b_2 content, P.m_2 m_, final int i) {
        int dirty;
        P.q_2 composer = (P.q_2) m_;
        composer.X(399093794);
        // Each parameter owns a slot of i: mask 6 for modifier, 48 for actionSpec, 384 for
        // actionSpec2, 3072 for active, 24576 for content. An empty slot is filled from
        // composer.f, g or h: the higher value (4, 32, 256, 2048, 16384) when it returns true, the
        // lower (2, 16, 128, 1024, 8192) otherwise.
        if ((i & 6) == 0) {
            dirty = (composer.f(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.f(actionSpec) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.f(actionSpec2) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composer.g(active) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            dirty |= composer.h(content) ? 16384 : 8192;
        }
        // 9363 masks bit 0 plus the low flag of each slot; equality with 9362 needs bit 0 clear
        // and all five low flags set, as in dirty 9362 from five false results. Only then, and if
        // composer.B() is true, is composer.P() called and the body skipped.
        if ((dirty & 9363) == 9362 && composer.B()) {
            composer.P();
        } else {
            View view = (View) composer.k(AndroidCompositionLocals_androidKt.f);
            EventSink eventSink = (EventSink) composer.k(LocalEventSink.local);
            P.m1_2 localDensity = A0.Y0_2.f;
            U0.c_2 density = (U0.c_2) composer.k(localDensity);
            P.h0_2 actionState = P.d_2.S(actionSpec, composer);
            P.h0_2 actionState2 = P.d_2.S(actionSpec2, composer);
            composer.V(-543919326);
            // (dirty & 7168) == 2048 adds active to the rebuild test only when its slot holds
            // exactly 2048, the value set when composer.g(active) returned true.
            boolean zChanged = composer.f(actionState) | composer.f(actionState2) | composer.h(view) | composer.h(eventSink) | ((dirty & 7168) == 2048);
            Object objRememberedValue = composer.K();
            // The SyncStateBinding is rebuilt when any tested input reports a change or when
            // composer.K() returns P.l_2.b; otherwise the stored instance is reused, and the same
            // pattern guards the next two remembered values.
            if (zChanged || objRememberedValue == P.l_2.b) {
                objRememberedValue = new SyncStateBinding(view, eventSink, active, actionState, actionState2);
                composer.f0(objRememberedValue);
            }
            X1.c_2 function1 = (X1.c_2) objRememberedValue;
            composer.p(false);
            composer.V(-543903344);
            boolean zChanged2 = composer.f(density);
            Object objRememberedValue2 = composer.K();
            if (zChanged2 || objRememberedValue2 == P.l_2.b) {
                // Mode 3 of DescriptorBridge turns a total distance into a bound using this
                // density.
                objRememberedValue2 = new DescriptorBridge(density, 3);
                composer.f0(objRememberedValue2);
            }
            X1.c_2 function12 = (X1.c_2) objRememberedValue2;
            composer.p(false);
            float threshold = L.i3.a;
            final l3 initial = l3.Settled;
            U0.c_2 density2 = (U0.c_2) composer.k(localDensity);
            Object[] arr = new Object[0];
            k3.Companion.getClass();
            L.I stateSnapshot = L.I.q;
            B.k_2 syncStateScope = new B.k_2(density2, function1, function12);
            D.v_2 defaultSaver = Y.o_2.a;
            D.v_2 saver = new D.v_2(stateSnapshot, 10, syncStateScope);
            boolean zChanged3 = composer.f(initial) | composer.f(density2) | composer.f(function1) | composer.f(function12);
            Object objRememberedValue3 = composer.K();
            if (zChanged3 || objRememberedValue3 == P.l_2.b) {
                objRememberedValue3 = new B.M_2(initial, density2, function1, function12, 4);
                composer.f0(objRememberedValue3);
            }
            k3 swipeState = (k3) T.l_2.L(arr, saver, null, (X1.a_2) objRememberedValue3, composer, 0, 4);
            l3 currentValue = (l3) swipeState.b.h.getValue();
            composer.V(-543897562);
            boolean z2 = composer.h(swipeState) | composer.h(view);
            Object objRememberedValue4 = composer.K();
            if (z2 || objRememberedValue4 == P.l_2.b) {
                objRememberedValue4 = new SettledHapticEffect(swipeState, view, null);
                composer.f0(objRememberedValue4);
            }
            X1.e_2 function2 = (X1.e_2) objRememberedValue4;
            composer.p(false);
            P.d_2.f(composer, function2, currentValue);
            boolean z3 = actionSpec != null;
            boolean z4 = actionSpec2 != null;
            // Each ActionSpec flag is true only for a non-null spec. (dirty << 6) & 896 moves
            // modifier's flags from bits 1-2 to bits 7-8, so a modifier flag of 4 becomes 256.
            L.i3.a(swipeState, X.h_2.c(106962628, new SyncStateContent(swipeState, actionSpec, actionSpec2, 1), composer), modifier, z3, z4, false, X.h_2.c(-53472289, new ContentLambda(content, 7), composer), composer, 1572912 | ((dirty << 6) & 896));
        }
        P.D0_2 scopeEndRestartGroup = composer.t();
        if (scopeEndRestartGroup != null) {
            // The wrapper is built from the original i, not dirty, so a replay starts from the
            // caller's flags.
            scopeEndRestartGroup.d = new HeaderBlockWrapper(modifier, actionSpec, actionSpec2, active, content, i);
        }
    }
}

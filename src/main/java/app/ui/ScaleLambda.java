/*
 * Two callbacks over one shared P.n0. Tag 0 computes values from state.h() and passes them to the
 * graphics scope; other tags write a value computed from their argument into the state through
 * state.i.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaleLambda implements Function1 {
    public final int tag;
    public final P.n0 state;

    public ScaleLambda(P.n0 state, int tag) {
        this.tag = tag;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (tag) {
            case 0:
                {
                    i0.m0_2 graphicsScope = (i0.m0_2) obj;
                    P.n0 state = this.state;
                    // With h() at 1, p and q get 0.92 and a gets 0.7; with h() at 0, all three get
                    // 1.
                    float scale = 1.0F - state.h() * 0.08F;
                    graphicsScope.p(scale);
                    graphicsScope.q(scale);
                    graphicsScope.a(1.0F - state.h() * 0.3F);
                    return Unit.INSTANCE;
                }
            default:
                {
                    float x = h0.e_2.d(x0.c0_2.h((x0.v_2) obj));
                    this.state.i(x);
                    return Unit.INSTANCE;
                }
        }
    }
}

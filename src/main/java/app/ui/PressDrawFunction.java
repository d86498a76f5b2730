/*
 * A single-argument lambda with two modes chosen by the constructor used. The float-and-state
 * constructor (variant 0, from PressStateModifier) computes a factor from the animated value,
 * passes it to p and q, and passes a fade value to a. The tokens constructor (variant 1, from
 * BorderOverlayFunction) paints an optional pressed overlay, a surface fill at the progress alpha
 * and an optional gloss gradient.
 */
package app.ui;

public final class PressDrawFunction implements X1.c_2 {
    public final int variant;
    public final boolean pressed;
    public final float progress;
    public final Object source;

    public PressDrawFunction(boolean z, float f, P.l1_2 animationState) {
        this.variant = 0;
        this.pressed = z;
        this.progress = f;
        this.source = animationState;
    }

    public PressDrawFunction(boolean z, ThemeTokens tokens, float f) {
        this.variant = 1;
        this.pressed = z;
        this.source = tokens;
        this.progress = f;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                i0.m0_2 graphicsScopeVar = (i0.m0_2) obj;
                boolean z = this.pressed;
                P.l1_2 animationState = (P.l1_2) this.source;
                float f4;
                if (z) {
                    f4 = 1.0f;
                } else {
                    // When not pressed the factor is 1 - value * (1 - progress); for example,
                    // progress 0.9 with value 1 gives 0.9, and value 0 gives 1. When pressed it
                    // stays at 1.
                    float f3 = 1.0f - this.progress;
                    f4 = 1.0f - ((Number) animationState.getValue()).floatValue() * f3;
                }
                graphicsScopeVar.p(f4);
                graphicsScopeVar.q(f4);
                // Value 1 gives 0.85 and value 0 gives 1, independent of pressed.
                graphicsScopeVar.a(1.0f - (((Number) animationState.getValue()).floatValue() * 0.15f));
                return J1.G.a;
            }
            default: {
                k0.f_2 drawScopeVar = (k0.f_2) obj;
                ThemeTokens theme = (ThemeTokens) this.source;
                if (this.pressed) {
                    long focusRing = AppContext.tokens().neutral;
                    // The neutral overlay uses 0.4 alpha in dark themes and 0.25 in light ones.
                    k0.f_2.t(drawScopeVar, i0.B_2.b(theme.isDark ? 0.4f : 0.25f, focusRing), 0L, 0.0f, 126);
                }
                long accent = AppContext.tokens().surface;
                // In variant 1, progress holds the fill alpha computed by the caller.
                k0.f_2.t(drawScopeVar, i0.B_2.b(this.progress, accent), 0L, 0.0f, 126);
                // The gloss runs from i0.B_2.c at 0.1 alpha to i0.B_2.f.
                if (theme.glossEnabled) {
                    i0.s_2 gradientBrush = i0.t_2.Companion;
                    i0.B_2.Companion.getClass();
                    i0.B_2[] stops = new i0.B_2[2];
                    long topColor = i0.B_2.b(0.1f, i0.B_2.c);
                    stops[0] = new i0.B_2(topColor);
                    long bottomColor = i0.B_2.f;
                    stops[1] = new i0.B_2(bottomColor);
                    k0.f_2.W(drawScopeVar, i0.s_2.d(gradientBrush, K1.r_2.D(stops)), 0L, 0L, 0.0f, null, 0, 126);
                }
                return J1.G.a;
            }
        }
    }
}

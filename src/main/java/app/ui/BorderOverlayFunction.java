/*
 * Builds composed modifiers for two looks, chosen by variant. Variant 0 reads a boolean state from
 * an interaction source and animates a highlight colour toward 0.7 alpha or full transparency,
 * then draws it through a cached LayerUpdater. Any other variant styles a shaped surface. With
 * ComposeDebug enabled it uses a flat fill, picked by nesting depth, plus an outline when two
 * token colours coincide. Otherwise it uses a fill drawn by PressDrawFunction, a gradient border
 * chosen by the theme's borderStyle and an optional shadow. Cached lambdas are rebuilt only when
 * their inputs change.
 */
package app.ui;

import androidx.compose.foundation.BorderModifierNodeElement;

public final class BorderOverlayFunction implements X1.f_2 {
    /**
     * 0 selects the highlight overlay; every other value selects the surface-and-border style.
     */
    public final int variant;
    /**
     * Cast per variant: a t.k_2 interaction source in variant 0, an i0.q0_2 shape otherwise.
     */
    public final Object source;
    /**
     * Gates the highlight in variant 0 and adds one to the nesting depth or raises the fill alpha
     * in the other branch.
     */
    public final boolean enabled;

    public BorderOverlayFunction(int i2, Object obj2, boolean z) {
        this.variant = i2;
        this.source = obj2;
        this.enabled = z;
    }


    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A cached value equal to P.l_2.b is handled like a change, so each cached lambda is also
        // built in that case.
        P.Z_2 empty = P.l_2.b;
        float highlightAlpha = 0.7F;
        int enabledFlag = this.enabled ? 1 : 0;
        Object source = this.source;
        switch (this.variant) {
            case 0: {
                b0.q_2 modifier = (b0.q_2) obj;
                P.m_2 composer = (P.m_2) obj2;
                ((Number) obj3).intValue();
                P.q_2 composerImpl = (P.q_2) composer;
                composerImpl.V(-1303355223);

                P.l1_2 animationState = r0.i_2.d((t.k_2) source, composerImpl, 0);
                long colorError = AppContext.tokens().highlight;
                // Alpha is 0.7 only when the state is true and enabled is set; enabled false gives
                // a fully transparent highlight whatever the state.
                long color = i0.B_2.b(!((Boolean) animationState.getValue()).booleanValue() || enabledFlag == 0 ? 0.0F : highlightAlpha, colorError);

                o.E_2 springSpec;
                // A true state animates with the 120 spec from fastTween, a false one with the 200
                // spec from standardTween.
                if ((Boolean) animationState.getValue()) {
                    o.B_2 easing = MotionTokens.easing;
                    springSpec = AnimationSpecs.fastTween();
                } else {
                    o.B_2 easing = MotionTokens.easing;
                    springSpec = AnimationSpecs.standardTween();
                }
                P.l1_2 animationFloat = n.V_2.a(color, springSpec, "ds-cl-hi", composerImpl, 384, 8);

                composerImpl.V(-1587520606);
                boolean hasChanged = composerImpl.f(animationFloat);
                Object rememberedObject = composerImpl.K();
                // Reusing the cached LayerUpdater while animationFloat is unchanged keeps the same
                // draw lambda instance across recompositions.
                if (hasChanged ||
                        rememberedObject == empty) {
                    rememberedObject = new LayerUpdater(animationFloat, 2);
                    composerImpl.f0(rememberedObject);
                }
                X1.c_2 function1 = (X1.c_2) rememberedObject;
                composerImpl.p(false);

                b0.q_2 a2 = androidx.compose.ui.draw.a_2.a(modifier, function1);
                composerImpl.p(false);
                return a2;
            }
            default: {
                b0.q_2 modifier2 = (b0.q_2) obj;
                P.m_2 composer2 = (P.m_2) obj2;
                ((Number) obj3).intValue();
                P.q_2 composerImpl2 = (P.q_2) composer2;
                composerImpl2.V(-424586713);
                composerImpl2.V(-2110224097);

                b0.q_2 modifier3;
                // With the debug flag on, the flat style is built and returned early; the code
                // after this block runs only when it is off.
                boolean flatStyle = ComposeDebug.isEnabled();
                i0.q0_2 shape = (i0.q0_2) source;
                if (flatStyle) {
                    composerImpl2.V(116975965);
                    // Depth is the local's value plus the enabled flag, capped at 2; for example,
                    // a local value of 2 with enabled gives 3, then 2.
                    int depth = ((Number) composerImpl2.k(AnimationSpecs.compositionLocal)).intValue() + enabledFlag;
                    if (depth > 2) {
                        depth = 2;
                    }
                    boolean dark = AppContext.tokens().isDark;
                    // level comes from U.s_2.C with bounds 0 and 2; the branches below map 0, 1
                    // and any other value.
                    int level = U.s_2.C(depth, 0, 2);
                    long backgroundColor;
                    // Background: level 0 gives surface; level 1 gives highlight in dark mode and
                    // surface in light mode; any other level gives highlight mixed with tint at
                    // 0.065 in dark mode and neutral in light mode.
                    if (level != 0) {
                        if (level != 1) {
                            if (dark) {
                                backgroundColor = i0.k0_2.p(AppContext.tokens().highlight, AppContext.tokens().tint, 0.065F);
                            } else {
                                backgroundColor = AppContext.tokens().neutral;
                            }
                        } else if (dark) {
                            backgroundColor = AppContext.tokens().highlight;
                        } else {
                            backgroundColor = AppContext.tokens().surface;
                        }
                    } else {
                        backgroundColor = AppContext.tokens().surface;
                    }
                    boolean dark2 = AppContext.tokens().isDark;
                    int level2 = U.s_2.C(depth, 0, 2);
                    long referenceColor;
                    // Reference: level 0 gives neutral; level 1 gives surface in dark mode and
                    // neutral in light mode; any other level gives highlight in dark mode and
                    // surface in light mode.
                    if (level2 != 0) {
                        if (level2 != 1) {
                            if (dark2) {
                                referenceColor = AppContext.tokens().highlight;
                            } else {
                                referenceColor = AppContext.tokens().surface;
                            }
                        } else if (!dark2) {
                            referenceColor = AppContext.tokens().neutral;
                        } else {
                            referenceColor = AppContext.tokens().surface;
                        }
                    } else {
                        referenceColor = AppContext.tokens().neutral;
                    }
                    // The outline is added only when background and reference compare equal; at
                    // level 0 that happens when surface and neutral hold the same colour.
                    boolean sameColor = i0.B_2.c(backgroundColor, referenceColor);
                    long outline = AppContext.tokens().outline;
                    b0.q_2 modifier5 = androidx.compose.foundation.a_2.a(U.s_2.t(modifier2, shape), backgroundColor, i0.k0_2.a);
                    if (sameColor) {
                        b0.n_2 companion = b0.q_2.Companion;
                        U0.g_2.Companion.getClass();
                        modifier3 = T0.B_2.q(companion, 0.0F, outline, shape);
                    } else {
                        modifier3 = b0.q_2.Companion;
                    }
                    b0.q_2 f3 = modifier5.f(modifier3);
                    // Each of the three V calls made in this branch is matched by a p(false)
                    // before the early return.
                    composerImpl2.p(false);
                    composerImpl2.p(false);
                    composerImpl2.p(false);
                    return f3;
                }
                // The non-flat path closes the -2110224097 call here and its remaining calls
                // below.
                composerImpl2.p(false);

                ThemeTokens a2 = AppContext.tokens();
                float fillAlpha;
                // Enabled raises the fill alpha to at least 0.85: a token value of 0.6 becomes
                // 0.85, and 0.9 stays 0.9.
                if (enabledFlag != 0) {
                    fillAlpha = Math.max(a2.fillAlpha, 0.85F);
                } else {
                    fillAlpha = a2.fillAlpha;
                }
                long edgeColor = AppContext.tokens().edge;
                int borderStyle = a2.borderStyle;

                i0.U_2 brush2;
                // borderStyle 1 gives two equal edge stops at 0.7 alpha; 2 gives two outline
                // stops; 3 gives i0.B_2.c at 0.28, 0.06 and 0.14; any other value gives edge at
                // 0.5, outline, then edge at 0.14.
                if (borderStyle != 1) {
                    if (borderStyle != 2) {
                        if (borderStyle != 3) {
                            i0.s_2 brushFactory = i0.t_2.Companion;
                            i0.B_2[] stops = new i0.B_2[3];
                            long first = i0.B_2.b(0.5F, edgeColor);
                            stops[0] = new i0.B_2(first);
                            long middle = AppContext.tokens().outline;
                            stops[1] = new i0.B_2(middle);
                            long last = i0.B_2.b(0.14F, edgeColor);
                            stops[2] = new i0.B_2(last);
                            brush2 = i0.s_2.b(brushFactory, K1.r_2.D(stops));
                        } else {
                            i0.s_2 brushFactory = i0.t_2.Companion;
                            i0.B_2[] stops = new i0.B_2[3];
                            long base = i0.B_2.c;
                            long first = i0.B_2.b(0.28F, base);
                            stops[0] = new i0.B_2(first);
                            long middle = i0.B_2.b(0.06F, base);
                            stops[1] = new i0.B_2(middle);
                            long last = i0.B_2.b(0.14F, base);
                            stops[2] = new i0.B_2(last);
                            brush2 = i0.s_2.b(brushFactory, K1.r_2.D(stops));
                        }
                    } else {
                        i0.s_2 brushFactory = i0.t_2.Companion;
                        i0.B_2[] stops = new i0.B_2[2];
                        long first = AppContext.tokens().outline;
                        stops[0] = new i0.B_2(first);
                        long last = AppContext.tokens().outline;
                        stops[1] = new i0.B_2(last);
                        brush2 = i0.s_2.b(brushFactory, K1.r_2.D(stops));
                    }
                } else {
                    i0.s_2 brushFactory = i0.t_2.Companion;
                    i0.B_2[] stops = new i0.B_2[2];
                    long first = i0.B_2.b(0.7F, edgeColor);
                    stops[0] = new i0.B_2(first);
                    long last = i0.B_2.b(0.7F, edgeColor);
                    stops[1] = new i0.B_2(last);
                    brush2 = i0.s_2.b(brushFactory, K1.r_2.D(stops));
                }
                if (a2.shadowEnabled) {
                    long ambientColor = i0.k0_2.c(857414167);
                    long spotColor = i0.k0_2.c(857414167);
                    // The shadow is applied to modifier2 before U.s_2.t and the draw block, so it
                    // sits earlier in the modifier chain.
                    modifier2 = T.l_2.U(modifier2, 2, (i0.q0_2) source, false, ambientColor, spotColor);
                }

                b0.q_2 modifier5 = U.s_2.t(modifier2, shape);
                composerImpl2.V(-2110194181);
                // The pressed argument is the constant false, so the PressDrawFunction built here
                // never paints its pressed overlay.
                boolean pressedChanged = composerImpl2.g(false);
                boolean changed = composerImpl2.h(a2) | pressedChanged | composerImpl2.c(fillAlpha);
                Object rememberedObject = composerImpl2.K();
                if (changed || rememberedObject == empty) {
                    // In this constructor fillAlpha becomes PressDrawFunction.progress, which it
                    // uses as the alpha of the surface fill.
                    rememberedObject = new PressDrawFunction(false, a2, fillAlpha);
                    composerImpl2.f0(rememberedObject);
                }
                X1.c_2 drawBlock = (X1.c_2) rememberedObject;
                composerImpl2.p(false);
                b0.q_2 drawnModifier = androidx.compose.ui.draw.a_2.a(modifier5, drawBlock);
                float f4 = TriggerChangeLambda.borderWidth;
                b0.q_2 bordered = drawnModifier.f(new BorderModifierNodeElement(f4, brush2, shape));
                composerImpl2.p(false);
                return bordered;
            }
        }
    }
}

/*
 * Central motion settings: a shared easing curve, an integer composition local, a font-scale
 * lookup and tween and spring specs. Each spec method returns o.e_2.p() in place of its timed or
 * spring spec whenever SystemSettings.reduceMotion() is true.
 */
package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class AnimationSpecs {
    public static final o.B_2 standardEasing = new o.B_2(0.25f, 0.1f, 0.25f, 1.0f);
    public static final P.A_2 compositionLocal;

    static {
        // BorderOverlayFunction reads compositionLocal through the composer and casts it to
        // Number, so whatever this IconFactory yields must be numeric.
        IconFactory staticProvidableFix = new IconFactory(2);
        P.Z_2 mutationPolicyFix = P.Z_2.g;
        compositionLocal = new P.A_2(mutationPolicyFix, staticProvidableFix);
    }


    public static final float getFontScale(P.m_2 composer) {
        P.q_2 composerImpl = (P.q_2) composer;
        composerImpl.V(1777982177);
        // The scale is taken from the Android Configuration held in
        // AndroidCompositionLocals_androidKt.a.
        float fontScale = ((Configuration) composerImpl.k(AndroidCompositionLocals_androidKt.a)).fontScale;
        composerImpl.p(false);
        return fontScale;
    }

    public static final o.E_2 standardTween() {
        o.B_2 easing = MotionTokens.easing;
        // standardTween passes 200 with standardEasing; fastTween passes 120 with o.G.c, so the
        // two differ only in those arguments.
        return SystemSettings.reduceMotion() ? o.e_2.p() : o.e_2.r(200, 0, AnimationSpecs.standardEasing, 2);
    }

    public static final o.E_2 fastTween() {
        o.B_2 easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? o.e_2.p() : o.e_2.r(120, 0, o.G.c, 2);
    }

    public static final o.H pressSpring() {
        o.B_2 easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? o.e_2.p() : o.e_2.q(1.0f, 1500.0f, null, 4);
    }

    public static final o.H bounceSpring() {
        o.B_2 easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? o.e_2.p() : o.e_2.q(0.85f, 440.0f, null, 4);
    }
}

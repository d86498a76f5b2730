package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.DurationBasedAnimationSpec;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class AnimationSpecs {
    /**
     * Uses the same control points as the CSS ease curve.
     */
    public static final CubicBezierEasing standardEasing = new CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f);
    public static final DynamicProvidableCompositionLocal compositionLocal;

    static {
        IconFactory staticProvidableFix = new IconFactory(2);
        SnapshotMutationPolicy mutationPolicyFix = SnapshotStateKt.structuralEqualityPolicy();
        compositionLocal = new DynamicProvidableCompositionLocal(mutationPolicyFix, staticProvidableFix);
    }


    /**
     * Reads fontScale from the Configuration provided through composition; the V call is paired
     * with p(false).
     */
    public static final float getFontScale(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1777982177);
        float fontScale = ((Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).fontScale;
        composerImpl.endReplaceGroup();
        return fontScale;
    }

    /**
     * All four specs return AnimationSpecKt.snap() while reduceMotion() is true.
     */
    public static final DurationBasedAnimationSpec standardTween() {
        CubicBezierEasing easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? AnimationSpecKt.snap() : AnimationSpecKt.tween(200, 0, AnimationSpecs.standardEasing, 2);
    }

    public static final DurationBasedAnimationSpec fastTween() {
        CubicBezierEasing easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? AnimationSpecKt.snap() : AnimationSpecKt.tween(120, 0, EasingKt.getFastOutLinearInEasing(), 2);
    }

    public static final FiniteAnimationSpec pressSpring() {
        CubicBezierEasing easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? AnimationSpecKt.snap() : AnimationSpecKt.spring(1.0f, 1500.0f, null, 4);
    }

    public static final FiniteAnimationSpec bounceSpring() {
        CubicBezierEasing easing = MotionTokens.easing;
        return SystemSettings.reduceMotion() ? AnimationSpecKt.snap() : AnimationSpecKt.spring(0.85f, 440.0f, null, 4);
    }
}

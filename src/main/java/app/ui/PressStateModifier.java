package app.ui;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Animates between 0 and 1 with pressSpring and passes the animated value to a PressDrawFunction.
 */
public final class PressStateModifier implements Function3 {
    
    public final MutableInteractionSource interactionSource;
    
    public final boolean enabled;
    
    public final float pressAlpha;

    public PressStateModifier(MutableInteractionSource interactionSource, boolean z, float f) {
        
        this.interactionSource = interactionSource;
        
        this.enabled = z;
        
        this.pressAlpha = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(424463256);
        // The target is 1 only when PressInteractionKt.collectIsPressedAsState reports true and enabled is set.
        float f = ((Boolean) PressInteractionKt.collectIsPressedAsState(this.interactionSource, composerImpl, 0).getValue()).booleanValue() && this.enabled ? 1.0F : 0.0F;
        CubicBezierEasing easing = MotionTokens.easing;
        State animationState = AnimateAsStateKt.animateFloatAsState(f, AnimationSpecs.pressSpring(), "ds-cl-press", composerImpl, 3072, 20);
        boolean reducedFeedback = MotionTokens.reducedPressFeedback();
        composerImpl.startReplaceGroup(1557783639);
        boolean c2 = composerImpl.changed(reducedFeedback);
        float f2 = this.pressAlpha;
        // The draw block is rebuilt if reduced feedback, pressAlpha or the animated state changes.
        boolean changed = c2 | composerImpl.changed(f2) | composerImpl.changed(animationState);
        Object rememberedObject = composerImpl.rememberedValue();
        if (changed || rememberedObject == Composer.Companion.getEmpty()) {
            rememberedObject = new PressDrawFunction(reducedFeedback, f2, animationState);
            composerImpl.updateRememberedValue(rememberedObject);
        }
        Function1 function1 = (Function1) rememberedObject;
        composerImpl.endReplaceGroup();
        Modifier result = GraphicsLayerModifierKt.graphicsLayer(modifier, function1);
        composerImpl.endReplaceGroup();
        return result;
    }
}

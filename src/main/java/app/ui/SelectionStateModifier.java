package app.ui;

import java.util.HashSet;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Decides once whether the ring starts shown and keeps a float state at 1 or 0 from that. It then
 * runs RevealEffect keyed on unit and draws through RevealLayerBlock.
 */
public final class SelectionStateModifier implements Function3 {
    public final boolean isEnabled;
    public final long color;
    public final boolean isSelected;
    public final float borderWidth;



    public SelectionStateModifier(long j, boolean z, boolean z2, float f) {
        this.color = j;
        this.isEnabled = z;
        this.isSelected = z2;
        this.borderWidth = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(12323071);
        // The label comes from sizeLarge and the checkmark flag from sizeSmall.
        String label = (String) composerImpl.consume(PressModifiers.sizeLarge);
        boolean showCheckmark = (Boolean) composerImpl.consume(PressModifiers.sizeSmall);
        composerImpl.startReplaceGroup(-1118489220);
        Object rememberedObject = composerImpl.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (rememberedObject == empty) {
            // Start fully shown when the entrance animation should be skipped or this key was already shown
            boolean showRing = true;

            // Starts shown when showCheckmark is set, when reduceMotion() is true, or when
            // selected with skipReveal(). Otherwise it is shown only if the label is non-empty and
            // already in AnimatedKeys.keys, so an empty label starts hidden.
            if (!showCheckmark) {
                CubicBezierEasing easing = MotionTokens.easing;
                if (!SystemSettings.reduceMotion() && (!this.isSelected || !SystemSettings.skipReveal())) {
                    HashSet hashSet = AnimatedKeys.keys;
                    showRing = label.length() > 0 && AnimatedKeys.keys.contains(label);
                }
            }
            // Stored once; later label or flag changes do not recompute it.
            rememberedObject = Boolean.valueOf(showRing);
            composerImpl.updateRememberedValue(rememberedObject);
        }
        boolean showRing = (Boolean) rememberedObject;
        composerImpl.endReplaceGroup();
        composerImpl.startReplaceGroup(-1118485566);
        Object floatState = composerImpl.rememberedValue();
        if (floatState == empty) {
            floatState = AnimatableKt.Animatable(showRing ? 1.0f : 0.0f);
            composerImpl.updateRememberedValue(floatState);
        }

        Animatable pressedVar = (Animatable) floatState;
        composerImpl.endReplaceGroup();
        float pxBorder = ((Density) composerImpl.consume(CompositionLocalsKt.getLocalDensity())).toPx(this.borderWidth);
        Unit unit = Unit.INSTANCE;
        composerImpl.startReplaceGroup(-1118481207);
        // RevealEffect is rebuilt when color, the float state, isEnabled or label changes.
        boolean changed = composerImpl.changed(this.color) | composerImpl.changedInstance(pressedVar) | composerImpl.changed(this.isEnabled) | composerImpl.changed(label);
        Object rememberedObject2 = composerImpl.rememberedValue();

        
        if (changed || rememberedObject2 == empty) {
            RevealEffect revealEffect = new RevealEffect(showRing, this.color, pressedVar, this.isEnabled, label, null);
            composerImpl.updateRememberedValue(revealEffect);
            rememberedObject2 = revealEffect;
        }
        Function2 sVar = (Function2) rememberedObject2;
        composerImpl.endReplaceGroup();
        EffectsKt.LaunchedEffect(unit, sVar, composerImpl);

        composerImpl.startReplaceGroup(-1118473769);
        // The layer block is rebuilt when the float state or the converted border width changes.
        boolean layerChanged = composerImpl.changedInstance(pressedVar) | composerImpl.changed(pxBorder);
        Object pVar = composerImpl.rememberedValue();
        if (layerChanged || pVar == empty) {
            pVar = new RevealLayerBlock(pressedVar, pxBorder);
            composerImpl.updateRememberedValue(pVar);
        }
        Function1 function1 = (Function1) pVar;
        composerImpl.endReplaceGroup();
        Modifier result = GraphicsLayerModifierKt.graphicsLayer(modifier, function1);
        composerImpl.endReplaceGroup();
        return result;
    }
}

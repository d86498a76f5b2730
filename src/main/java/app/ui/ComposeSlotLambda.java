/*
 * Provides three composable slot bodies chosen by index, and each one reads the captured target
 * differently. Index 0 uses it as the click action of a Cancel button, index 1 as a ValueState
 * driving a graphics layer on a theme icon, and any other index as the content inside a full-size
 * surface. Every branch first checks the changed argument and returns Unit without drawing when
 * its low two bits are 2 and the composer is skipping. Because target is untyped, the index and
 * target given to the constructor must match, or the cast in the chosen branch throws
 * ClassCastException.
 */
package app.ui;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;

import base.Unit;
import base.ValueHolder;
import functions.ClickAction;
import functions.ContentFunction;
import functions.Function1;
import graphics.ColorOps;
import graphics.ColorValue;
import material.SurfaceComponent;
import modifier.Modifier;
import modifier.ModifierCompanion;
import runtime.ComposerCompanion;
import runtime.ComposerImpl;
import runtime.Composer2;
import runtime.ValueState;
import vector.VectorIcon;

public final class ComposeSlotLambda implements ContentFunction {
    public final Object target;
    public final int index;

    public ComposeSlotLambda(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                    if ((((Number)obj2).intValue() & 3) == 2) {
                       ComposerImpl composerImpl = (ComposerImpl)((Composer2)obj);
                       if (composerImpl.getSkipping()) {
                          composerImpl.skipToGroupEnd();
                          return unit;
                       }
                    }
                    // The Cancel button uses the Ghost variant and runs target when clicked, so
                    // target must be a ClickAction here.
                    ComposeScreens.actionButton("Cancel", (ClickAction)this.target, null, ButtonVariant.Ghost, null, false, null, null, ((Composer2)obj), 3078, 244);
                    return unit;
            case 1:
                if ((((Number)obj2).intValue() & 3) != 2 || !((ComposerImpl)((Composer2)obj)).getSkipping()) {
                    ValueHolder iconHolder = ThemeDefaults.iconHolder;
                    VectorIcon icon = ThemeDefaults.icon();
                    // One padding edge of the icon takes the small spacing from Dimens, so changes
                    // to the AppContext spacing move the icon.
                    Modifier paddedModifier = PaddingKt.padding(Modifier.Companion, 0.0F, 0.0F, Dimens.getSpacingSmall(), 0.0F, 11);
                    ComposerImpl composerImpl = (ComposerImpl)((Composer2)obj);
                    // The remembered layer block lives in its own replace group, which end(false)
                    // must close before the icon is emitted.
                    composerImpl.startReplaceGroup(1798657221);
                    ValueState state = (ValueState)this.target;
                    boolean changed = composerImpl.changed(state);
                    Object remembered = composerImpl.rememberedValue();
                    // A new StateLambda is built only when the state instance changed or nothing
                    // was remembered yet. Otherwise the cached block is reused, so the graphics
                    // layer keeps the same block across recompositions.
                    if (changed || remembered == ComposerCompanion.Empty) {
                        remembered = new StateLambda(state, 7);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function1 layerBlock = (Function1)remembered;
                    composerImpl.end(false);
                    // The layer block is applied on top of the padded modifier, so both the
                    // padding and the state-driven layer reach the icon, which is tinted with the
                    // AppContext icon color.
                    ComposeScreens.icon(icon, null, GraphicsLayerModifierKt.graphicsLayer(paddedModifier, layerBlock), (AppContext.getInstance().iconColor), 0.0F, composerImpl, 48, 16);
                    break;
                }
                ((ComposerImpl)((Composer2)obj)).skipToGroupEnd();
                break;
            default:
                if ((((Number)obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl)((Composer2)obj);
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                 }
                 ModifierCompanion modifierCompanion = Modifier.Companion;
                 FillElement fill = SizeKt.FillWholeMaxSize;
                 // The result of then is discarded; the surface is built directly from the
                 // FillWholeMaxSize element, with the background and drawBehind layered onto it.
                 modifierCompanion.then(fill);
                 long background = (AppContext.getInstance().backgroundColor);
                 // The surface color itself is transparent, and the visible fill comes from the
                 // background modifier in the AppContext background color. Target is the content
                 // composed inside the surface, so it must be a ContentFunction here.
                 SurfaceComponent.surface(DrawModifierKt.drawBehind(BackgroundKt.background(fill, background, ColorOps.rectangle), new SwitchAction(18)), null, ColorValue.transparent, (AppContext.getInstance().textColor), 0.0F, 0.0F, null, (ContentFunction)this.target, (Composer2)obj, 384, 114);
                 break;
        }

        return unit;
    }
}

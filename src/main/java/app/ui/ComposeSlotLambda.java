package app.ui;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;

import base.ValueHolder;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Content callback for three slot bodies chosen by index. Target is cast to a click action for 0,
 * a value state for 1, and a content function for any other index.
 */
public final class ComposeSlotLambda implements Function2 {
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
                    // Low two bits equal to 2 mean nothing changed. If the composer is also
                    // skipping, the group is skipped.
                    if ((((Number)obj2).intValue() & 3) == 2) {
                       ComposerImpl composerImpl = (ComposerImpl)((Composer)obj);
                       if (composerImpl.getSkipping()) {
                          composerImpl.skipToGroupEnd();
                          return unit;
                       }
                    }
                    // Cancel button whose click runs the captured target.
                    ComposeScreens.actionButton("Cancel", (Function0)this.target, null, ButtonVariant.Ghost, null, false, null, null, ((Composer)obj), 3078, 244);
                    return unit;
            case 1:
                // Inverted form of the same skip check. When the inputs are unchanged and the
                // composer is skipping, control falls through to skipToGroupEnd.
                if ((((Number)obj2).intValue() & 3) != 2 || !((ComposerImpl)((Composer)obj)).getSkipping()) {
                    ValueHolder iconHolder = ThemeDefaults.iconHolder;
                    ImageVector icon = ThemeDefaults.icon();
                    Modifier paddedModifier = PaddingKt.padding(Modifier.Companion, 0.0F, 0.0F, Dimens.getSpacingSmall(), 0.0F, 11);
                    ComposerImpl composerImpl = (ComposerImpl)((Composer)obj);
                    composerImpl.startReplaceGroup(1798657221);
                    State state = (State)this.target;
                    boolean changed = composerImpl.changed(state);
                    Object remembered = composerImpl.rememberedValue();
                    // The layer block is rebuilt only when the state object changes, so the
                    // graphicsLayer gets the same lambda across recompositions.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateLambda(state, 7);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function1 layerBlock = (Function1)remembered;
                    // The replace group must be closed before the icon is emitted.
                    composerImpl.endReplaceGroup();
                    ComposeScreens.icon(icon, null, GraphicsLayerModifierKt.graphicsLayer(paddedModifier, layerBlock), (AppContext.getInstance().iconColor), 0.0F, composerImpl, 48, 16);
                    break;
                }
                ((ComposerImpl)((Composer)obj)).skipToGroupEnd();
                break;
            default:
                if ((((Number)obj2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl)((Composer)obj);
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                 }
                 Modifier.Companion modifierCompanion = Modifier.Companion;
                 FillElement fill = SizeKt.FillWholeMaxSize;
                 modifierCompanion.then(fill);
                 long background = (AppContext.getInstance().backgroundColor);
                 // Full-size surface with the app background, extra drawing behind it, and the
                 // target as its content. Content color is the app text color.
                 SurfaceKt.Surface(DrawModifierKt.drawBehind(BackgroundKt.background(fill, background, RectangleShapeKt.getRectangleShape()), new SwitchAction(18)), null, Color.Transparent, (AppContext.getInstance().textColor), 0.0F, 0.0F, null, (Function2)this.target, (Composer)obj, 384, 114);
                 break;
        }

        // Every branch yields Unit.
        return unit;
    }
}

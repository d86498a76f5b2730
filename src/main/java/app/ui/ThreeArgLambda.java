package app.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimatableKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.SnackbarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Three shared, stateless instances. Variant 0 only performs the skip check. Variant 1 renders the
 * snackbar data it is given. Any other variant returns the modifier with a graphics block added.
 */
public final class ThreeArgLambda implements Function3 {
    public static final ThreeArgLambda INSTANCE_0 = new ThreeArgLambda(0);
    public static final ThreeArgLambda INSTANCE_1 = new ThreeArgLambda(1);
    public static final ThreeArgLambda INSTANCE_2 = new ThreeArgLambda(2);

    public final int variant;

    public ThreeArgLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                RowScope padding = (RowScope) p1;
                Composer composer = (Composer) p2;
                // Variant 0 returns unit whether or not P() is called.
                if ((((Number) p3).intValue() & 0x11) == 16) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    }
                }
                return unit;
            }
            case 1: {
                SnackbarHostState.SnackbarDataImpl snackbarData = (SnackbarHostState.SnackbarDataImpl) p1;
                Composer composer = (Composer) p2;
                int dirty = ((Number) p3).intValue();
                // When the low two bits of dirty are both clear, bit 4 or bit 2 is set from
                // f(snackbarData). The 0x13 test and the dirty & 0xe passed down below depend on
                // this.
                if ((dirty & 6) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(snackbarData) ? 4 : 2;
                }
                if ((dirty & 0x13) == 18) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                }
                // Each branch calls V with its own constant and ends with p(false). Keep the
                // constants distinct and the calls paired.
                if (ComposeDebug.isTracing()) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(-2033503902);
                    UiComponents.InlineNotice(snackbarData, composerImpl, dirty & 0xe);
                    composerImpl.endReplaceGroup();
                } else {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    composerImpl.startReplaceGroup(1385925370);
                    A.d_2 snackbarShape = ColorDefaults.defaultColors();
                    long surface = AppTheme.current().surface;
                    long onSurface = AppTheme.current().onSurface;
                    long outline = AppTheme.current().outline;
                    // Colours come from AppTheme.current() on every invoke, so a theme change
                    // takes effect on the next run.
                    SnackbarKt.Snackbar(snackbarData, PaddingKt.padding(Modifier.Companion, Dimens.spacingMedium()), false, snackbarShape, surface, onSurface,
                            outline, 0L, 0L, composerImpl, dirty & 0xe, 388);
                    composerImpl.endReplaceGroup();
                }
                return unit;
            }
            default: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                ((Number) p3).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Each of the five V calls in this branch is matched by a p(false). The outermost
                // one closes just before the return.
                composerImpl.startReplaceGroup(-495502286);
                composerImpl.startReplaceGroup(299425734);
                Object remembered = composerImpl.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                // alpha is created only once, starting at 1 if AppVisibility.isActive() and 0
                // otherwise. Later runs reuse the stored value, so isActive() is not consulted
                // again.
                if (remembered == empty) {
                    remembered = AnimatableKt.Animatable(AppVisibility.isActive() ? 1.0F : 0.0F);
                    composerImpl.updateRememberedValue(remembered);
                }
                Animatable alpha = (Animatable) remembered;
                composerImpl.endReplaceGroup();
                composerImpl.startReplaceGroup(299428429);
                boolean alphaChanged = composerImpl.changedInstance(alpha);
                Object effect = composerImpl.rememberedValue();
                // The effect and layer blocks are rebuilt only when h(alpha) is true or nothing is
                // stored yet.
                if (alphaChanged || effect == empty) {
                    effect = new AnimationLambda(alpha, null);
                    composerImpl.updateRememberedValue(effect);
                }
                Function2 effectBlock = (Function2) effect;
                composerImpl.endReplaceGroup();
                EffectsKt.LaunchedEffect(unit, effectBlock, composerImpl);
                composerImpl.startReplaceGroup(299431333);
                boolean alphaChanged2 = composerImpl.changedInstance(alpha);
                Object layerBlock = composerImpl.rememberedValue();
                if (alphaChanged2 || layerBlock == empty) {
                    layerBlock = new FloatMapLambda(alpha, 2);
                    composerImpl.updateRememberedValue(layerBlock);
                }
                Function1 graphicsBlock = (Function1) layerBlock;
                composerImpl.endReplaceGroup();
                Modifier result = GraphicsLayerModifierKt.graphicsLayer(modifier, graphicsBlock);
                composerImpl.endReplaceGroup();
                return result;
            }
        }
    }
}

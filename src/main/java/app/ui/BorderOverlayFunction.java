package app.ui;

import androidx.compose.foundation.BorderModifierNodeElement;
import androidx.compose.animation.SingleValueAnimationKt;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.DurationBasedAnimationSpec;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.draw.ShadowKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

/**
 * Overlay modifier with two layouts chosen by variant. 0 expects source to be a MutableInteractionSource and draws an
 * animated highlight. Any other value expects a Shape shape and adds background, border and an
 * optional shadow. Every V(...) call is closed by a p(false) before each return, and an added
 * return must keep that count.
 */
public final class BorderOverlayFunction implements Function3 {
    public final int variant;
    public final Object source;
    public final boolean enabled;

    public BorderOverlayFunction(int i2, Object obj2, boolean z) {
        this.variant = i2;
        this.source = obj2;
        this.enabled = z;
    }


    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Sentinel compared against K() to tell that nothing has been stored yet.
        Object empty = Composer.Companion.getEmpty();
        float highlightAlpha = 0.7F;
        int enabledFlag = this.enabled ? 1 : 0;
        Object source = this.source;
        switch (this.variant) {
            case 0: {
                Modifier modifier = (Modifier) obj;
                Composer composer = (Composer) obj2;
                ((Number) obj3).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1303355223);

                State animationState = PressInteractionKt.collectIsPressedAsState((MutableInteractionSource) source, composerImpl, 0);
                long colorError = AppContext.tokens().highlight;
                // Highlight alpha is 0.7 only when the state from PressInteractionKt.collectIsPressedAsState is true and enabled is
                // set; otherwise it is 0.
                long color = Color.copy(colorError, !((Boolean) animationState.getValue()).booleanValue() || enabledFlag == 0 ? 0.0F : highlightAlpha);

                DurationBasedAnimationSpec springSpec;
                // A true state picks fastTween (120) and false picks standardTween (200); both
                // become AnimationSpecKt.snap() under reduced motion.
                if ((Boolean) animationState.getValue()) {
                    CubicBezierEasing easing = MotionTokens.easing;
                    springSpec = AnimationSpecs.fastTween();
                } else {
                    CubicBezierEasing easing = MotionTokens.easing;
                    springSpec = AnimationSpecs.standardTween();
                }
                State animationFloat = SingleValueAnimationKt.animateColorAsState(color, springSpec, "ds-cl-hi", composerImpl, 384, 8);

                composerImpl.startReplaceGroup(-1587520606);
                boolean hasChanged = composerImpl.changed(animationFloat);
                Object rememberedObject = composerImpl.rememberedValue();
                // A new LayerUpdater is made only when animationFloat changed or K() returned the
                // sentinel; otherwise the stored one is kept.
                if (hasChanged ||
                        rememberedObject == empty) {
                    rememberedObject = new LayerUpdater(animationFloat, 2);
                    composerImpl.updateRememberedValue(rememberedObject);
                }
                Function1 function1 = (Function1) rememberedObject;
                composerImpl.endReplaceGroup();

                Modifier a2 = DrawModifierKt.drawBehind(modifier, function1);
                composerImpl.endReplaceGroup();
                return a2;
            }
            default: {
                Modifier modifier2 = (Modifier) obj;
                Composer composer2 = (Composer) obj2;
                ((Number) obj3).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(-424586713);
                composerImpl2.startReplaceGroup(-2110224097);

                Modifier modifier3;
                boolean flatStyle = ComposeDebug.isEnabled();
                Shape shape = (Shape) source;
                if (flatStyle) {
                    composerImpl2.startReplaceGroup(116975965);
                    // Depth adds 1 when enabled and is capped at 2. For example, a local value of
                    // 2 plus enabled gives 3, which is stored as 2.
                    int depth = ((Number) composerImpl2.consume(AnimationSpecs.compositionLocal)).intValue() + enabledFlag;
                    if (depth > 2) {
                        depth = 2;
                    }
                    boolean dark = AppContext.tokens().isDark;
                    int level = RangesKt.coerceIn(depth, 0, 2);
                    long backgroundColor;
                    // Background by level: 0 is surface. 1 is highlight when dark, surface when
                    // light. 2 is a 0.065 mix of highlight and tint when dark, neutral when light.
                    if (level != 0) {
                        if (level != 1) {
                            if (dark) {
                                backgroundColor = ColorKt.lerp(AppContext.tokens().highlight, AppContext.tokens().tint, 0.065F);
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
                    int level2 = RangesKt.coerceIn(depth, 0, 2);
                    long referenceColor;
                    // Reference by level: 0 is neutral. 1 is surface when dark, neutral when
                    // light. 2 is highlight when dark, surface when light. It is only compared
                    // with the background and never drawn.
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
                    boolean sameColor = Color.equals(backgroundColor, referenceColor);
                    long outline = AppContext.tokens().outline;
                    Modifier modifier5 = BackgroundKt.background(ClipKt.clip(modifier2, shape), backgroundColor, RectangleShapeKt.getRectangleShape());
                    // The outline is chained only when both picked colors are equal per Color.equals;
                    // otherwise the bare companion is chained.
                    if (sameColor) {
                        Modifier.Companion companion = Modifier.Companion;
                        Dp.Companion.getClass();
                        modifier3 = BorderKt.border(companion, 0.0F, outline, shape);
                    } else {
                        modifier3 = Modifier.Companion;
                    }
                    Modifier f3 = modifier5.then(modifier3);
                    composerImpl2.endReplaceGroup();
                    composerImpl2.endReplaceGroup();
                    composerImpl2.endReplaceGroup();
                    return f3;
                }
                // Closes the V(-2110224097) group when the flat path is not taken.
                composerImpl2.endReplaceGroup();

                ThemeTokens a2 = AppContext.tokens();
                float fillAlpha;
                if (enabledFlag != 0) {
                    // Enabled raises fill alpha to at least 0.85: a token of 0.6 becomes 0.85,
                    // while 0.9 stays 0.9.
                    fillAlpha = Math.max(a2.fillAlpha, 0.85F);
                } else {
                    fillAlpha = a2.fillAlpha;
                }
                long edgeColor = AppContext.tokens().edge;
                int borderStyle = a2.borderStyle;

                Brush brush2;
                // Border brush by borderStyle: 1 has two edge stops at 0.7 alpha. 2 has two
                // outline stops. 3 uses a fixed base at 0.28, 0.06 and 0.14. Anything else is edge
                // at 0.5, then outline, then edge at 0.14.
                if (borderStyle != 1) {
                    if (borderStyle != 2) {
                        if (borderStyle != 3) {
                            Brush.Companion brushFactory = Brush.Companion;
                            Color[] stops = new Color[3];
                            long first = Color.copy(edgeColor, 0.5F);
                            stops[0] = new Color(first);
                            long middle = AppContext.tokens().outline;
                            stops[1] = new Color(middle);
                            long last = Color.copy(edgeColor, 0.14F);
                            stops[2] = new Color(last);
                            brush2 = Brush.Companion.linearGradient(brushFactory, CollectionsKt.listOf(stops));
                        } else {
                            Brush.Companion brushFactory = Brush.Companion;
                            Color[] stops = new Color[3];
                            long base = Color.White;
                            long first = Color.copy(base, 0.28F);
                            stops[0] = new Color(first);
                            long middle = Color.copy(base, 0.06F);
                            stops[1] = new Color(middle);
                            long last = Color.copy(base, 0.14F);
                            stops[2] = new Color(last);
                            brush2 = Brush.Companion.linearGradient(brushFactory, CollectionsKt.listOf(stops));
                        }
                    } else {
                        Brush.Companion brushFactory = Brush.Companion;
                        Color[] stops = new Color[2];
                        long first = AppContext.tokens().outline;
                        stops[0] = new Color(first);
                        long last = AppContext.tokens().outline;
                        stops[1] = new Color(last);
                        brush2 = Brush.Companion.linearGradient(brushFactory, CollectionsKt.listOf(stops));
                    }
                } else {
                    Brush.Companion brushFactory = Brush.Companion;
                    Color[] stops = new Color[2];
                    long first = Color.copy(edgeColor, 0.7F);
                    stops[0] = new Color(first);
                    long last = Color.copy(edgeColor, 0.7F);
                    stops[1] = new Color(last);
                    brush2 = Brush.Companion.linearGradient(brushFactory, CollectionsKt.listOf(stops));
                }
                // The shadow is chained onto modifier2 before ClipKt.clip, the draw block and the
                // border, so it sits ahead of them.
                if (a2.shadowEnabled) {
                    long ambientColor = ColorKt.Color(857414167);
                    long spotColor = ColorKt.Color(857414167);
                    modifier2 = ShadowKt.shadow(modifier2, 2, (Shape) source, false, ambientColor, spotColor);
                }

                Modifier modifier5 = ClipKt.clip(modifier2, shape);
                composerImpl2.startReplaceGroup(-2110194181);
                // Pressed is always false here, so the tracked flag never changes. The block is
                // rebuilt when the tokens or fillAlpha change.
                boolean pressedChanged = composerImpl2.changed(false);
                boolean changed = composerImpl2.changedInstance(a2) | pressedChanged | composerImpl2.changed(fillAlpha);
                Object rememberedObject = composerImpl2.rememberedValue();
                if (changed || rememberedObject == empty) {
                    rememberedObject = new PressDrawFunction(false, a2, fillAlpha);
                    composerImpl2.updateRememberedValue(rememberedObject);
                }
                Function1 drawBlock = (Function1) rememberedObject;
                composerImpl2.endReplaceGroup();
                Modifier drawnModifier = DrawModifierKt.drawBehind(modifier5, drawBlock);
                float f4 = TriggerChangeLambda.borderWidth;
                // The border is chained last, after the fill draw block.
                Modifier bordered = drawnModifier.then(new BorderModifierNodeElement(f4, brush2, shape));
                composerImpl2.endReplaceGroup();
                return bordered;
            }
        }
    }
}

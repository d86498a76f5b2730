/*
 * Packs many unrelated single-argument callbacks into one Function1 whose kind, fixed at
 * construction, picks the behaviour. The behaviours are content transitions, semantics setters,
 * graphics-layer settings, drawing, value-to-string conversions and calls to MailTools helpers.
 * The expected argument type depends on kind, so each kind must be paired with a matching receiver
 * or value, or the cast throws ClassCastException. Setters and drawing return Unit; the other
 * cases return their computed value.
 */
package app.ui;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.AnimatedContentTransitionScopeImpl;
import androidx.compose.animation.ContentTransform;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import app.model.InboxEvent;
import app.util.MathUtil;
import fun.harshit.keelmail.MailTools;
import fun.harshit.keelmail.core.RuleRow;
import fun.harshit.keelmail.data.Att;
import fun.harshit.keelmail.data.AutoLogRow;
import fun.harshit.keelmail.data.DraftRow;
import fun.harshit.keelmail.data.Folder;
import fun.harshit.keelmail.data.MailStore;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SwitchAction implements Function1 {
    public final int kind;

    public SwitchAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            // Kind 0 returns a plain crossfade, with a longer enter than exit and no slide.
            case 0:
                {
                    Object spec = Transitions.defaultSpec;
                    EnterTransition enter = EnterExitTransitionKt.fadeIn(Transitions.tween(200), 0.0F, 2);
                    ExitTransition exit = EnterExitTransitionKt.fadeOut(Transitions.tween(120), 2);
                    return new ContentTransform(enter, exit);
                }
            // Kinds 1 and 6 both label the node "Loading"; 2, 5, 8 and 15 hide it from
            // accessibility services; 3 labels it "Clear"; 9 and 17 set a role.
            case 1:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, "Loading");
                return unit;
            case 2:
                SemanticsPropertiesKt.invisibleToUser((SemanticsPropertyReceiver) obj);
                return unit;
            case 3:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, "Clear");
                return unit;
            // Kind 4 only reads UiComponents.defaultSize, which initializes UiComponents if it has
            // not been initialized yet. Kinds 7 and 13 do nothing and return Unit.
            case 4:
                {
                    float size = UiComponents.defaultSize;
                    return unit;
                }
            case 5:
                SemanticsPropertiesKt.invisibleToUser((SemanticsPropertyReceiver) obj);
                return unit;
            case 6:
                SemanticsPropertiesKt.setContentDescription((SemanticsPropertyReceiver) obj, "Loading");
                return unit;
            case 7:
                return unit;
            case 8:
                SemanticsPropertiesKt.invisibleToUser((SemanticsPropertyReceiver) obj);
                return unit;
            case 9:
                SemanticsPropertiesKt.setRole((SemanticsPropertyReceiver) obj);
                return unit;
            case 10:
                // Offscreen compositing strategy
                ((GraphicsLayerScope) obj).setCompositingStrategy(1);
                return unit;
            case 11:
                {
                    AnimatedContentTransitionScopeImpl scope =
                            (AnimatedContentTransitionScopeImpl) (AnimatedContentTransitionScope) obj;
                    boolean forward;
                    // Direction comes from comparing the integer states: a higher target counts as
                    // forward, and an equal or lower one as backward. SlideOffset receives the
                    // same flag for enter and exit.
                    if (((Number) scope.getTargetState()).intValue() > ((Number) scope.getInitialState()).intValue()) {
                        forward = true;
                    } else {
                        forward = false;
                    }
                    Object spec = Transitions.defaultSpec;
                    FiniteAnimationSpec slideInSpec = Transitions.slideSpec();
                    EnterTransition enter = EnterExitTransitionKt.slideInHorizontally(new SlideOffset(1, forward), slideInSpec)
                            .plus(EnterExitTransitionKt.fadeIn(Transitions.tween(120), 0.0F, 2));
                    FiniteAnimationSpec slideOutSpec = Transitions.slideSpec();
                    // The exit fade checks ReducedMotion directly, snapping at once when it is
                    // enabled and otherwise using a 100 ms tween with Transitions.easing. The
                    // enter fade and both slides take their specs from Transitions.
                    ExitTransition exit = EnterExitTransitionKt.slideOutHorizontally(new SlideOffset(2, forward), slideOutSpec)
                            .plus(EnterExitTransitionKt.fadeOut(ReducedMotion.isEnabled()
                                    ? AnimationSpecKt.snap()
                                    : AnimationSpecKt.tween(100, 0, Transitions.easing, 2), 2));
                    return new ContentTransform(enter, exit);
                }
            case 12:
                // String.valueOf turns a null argument into the text "null" instead of throwing.
                return String.valueOf(obj);
            case 13:
                return unit;
            case 14:
                {
                    // Strokes a rounded outline around the whole draw area in the outline colour.
                    // The corner radius and Borders.width are converted to pixels for the current
                    // density.
                    DrawScope drawScope = (DrawScope) obj;
                    long color = AppContext.current().outline;
                    float radius = drawScope.toPx(AppContext.current().metrics.cornerRadius);
                    DrawScope.drawRoundRect(drawScope, color, 0L, 0L, CornerRadiusKt.CornerRadius(radius, radius),
                            new Stroke(drawScope.toPx(Borders.width), 0.0F, 0, 0, 30), 230);
                    return unit;
                }
            case 15:
                SemanticsPropertiesKt.invisibleToUser((SemanticsPropertyReceiver) obj);
                return unit;
            // Rotates the layer half a turn about the z-axis, which turns its content upside down.
            case 16:
                ((GraphicsLayerScope) obj).setRotationZ(180.0F);
                return unit;
            case 17:
                SemanticsPropertiesKt.setRole((SemanticsPropertyReceiver) obj);
                return unit;
            case 18:
                {
                    DrawScope drawScope = (DrawScope) obj;
                    AppState state = AppContext.current();
                    // The backdrop is painted only in BackdropMode.Full and when
                    // DeviceProfile.isLowEnd() is false; otherwise this block draws nothing.
                    if (state.backdropMode == BackdropMode.Full && !DeviceProfile.isLowEnd()) {
                        float width = Size.getWidth(drawScope.getSize());
                        float height = Size.getHeight(drawScope.getSize());
                        Brush.Companion brushes = Brush.Companion;
                        // Layers are drawn in order: a full vertical gradient of backdropColors,
                        // then three radial glows fading from a tint to transparent, with each
                        // later glow blending over the earlier ones.
                        DrawScope.drawRect(drawScope, Brush.Companion.verticalGradient(brushes, state.backdropColors), 0L, 0L,
                                0.0F, null, 0, 126);
                        Color[] thirdGlow = new Color[2];
                        Color[] secondGlow = new Color[2];
                        Color[] firstGlow = new Color[2];
                        float glowAlpha = state.glowAlpha;
                        // Glow strength scales with glowAlpha. At glowAlpha 1 the glows start at
                        // alpha 0.26, 0.12 and 0.13, and at 0 all three vanish.
                        long firstColor = Color.copy(0.26F * glowAlpha, state.glowPrimary);
                        firstGlow[0] = new Color(firstColor);
                        long transparent = Color.Transparent;
                        firstGlow[1] = new Color(transparent);
                        // Centres and radii are fractions of the canvas. On a 1000 by 2000 area
                        // MathUtil.offset gets (150, 100), (950, 900) and (300, 1900), with radii
                        // 900, 800 and 850.
                        DrawScope.drawRect(drawScope, Brush.Companion.radialGradient(brushes, CollectionsKt.listOf(firstGlow),
                                MathUtil.offset(0.15F * width, 0.05F * height), 0.9F * width), 0L, 0L, 0.0F, null, 0, 126);
                        long secondColor = Color.copy(glowAlpha * 0.12F, state.glowSecondary);
                        secondGlow[0] = new Color(secondColor);
                        long clear;
                        secondGlow[1] = new Color(clear = transparent);
                        DrawScope.drawRect(drawScope, Brush.Companion.radialGradient(brushes, CollectionsKt.listOf(secondGlow),
                                MathUtil.offset(width * 0.95F, 0.45F * height), 0.8F * width), 0L, 0L, 0.0F, null, 0, 126);
                        // The third glow reads palette entry 6, so the palette must hold at least
                        // seven colours.
                        long thirdColor = Color.copy(glowAlpha * 0.13F, ((Color) state.palette.get(6)).getValue());
                        thirdGlow[0] = new Color(thirdColor);
                        thirdGlow[1] = new Color(clear);
                        DrawScope.drawRect(drawScope, Brush.Companion.radialGradient(brushes, CollectionsKt.listOf(thirdGlow),
                                MathUtil.offset(0.3F * width, height * 0.95F), width * 0.85F), 0L, 0L, 0.0F, null, 0, 126);
                    }
                    return unit;
                }
            case 19:
                {
                    Object[] args = new Object[1];
                    Byte value = (Byte) obj;
                    args[0] = value;
                    // Formats one byte as two lowercase hex digits: 10 gives "0a", and -1 gives
                    // "ff", because %x treats a Byte as unsigned.
                    return String.format("%02x", Arrays.copyOf(args, 1));
                }
            case 20:
                return ((InboxEvent) obj).value;
            // Kinds 21 to 28 cast the argument to the type a MailTools helper expects and return
            // that helper's result unchanged.
            case 21:
                return MailTools.autoLogExistsClause$lambda$5((AutoLogRow) obj);
            case 22:
                return MailTools.recentActivityExistsClause$lambda$2((MailStore.SentEvent) obj);
            case 23:
                return MailTools.parseDrafts$lambda$1((DraftRow) obj);
            case 24:
                return MailTools.parseAttachments$lambda$1((Att) obj);
            case 25:
                return MailTools.parseRules$lambda$1((RuleRow) obj);
            case 26:
                return MailTools.whitelistExistsClauses$lambda$0((String) obj);
            case 27:
                return MailTools.whitelistExistsClauses$lambda$1((Folder) obj);
            case 28:
                return MailTools.exportJson$lambda$12((Folder) obj);
            // Every kind outside 0 to 28, negative ones included, falls through to this exportJson
            // helper and needs a Folder argument.
            default:
                return MailTools.exportJson$lambda$3((Folder) obj);
        }
    }
}

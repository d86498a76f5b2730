package app.ui;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The constructor fixes variant. Variant 0 keeps an animated State in source and variant 1 keeps
 * ThemeTokens, and invoke casts source to match.
 */
public final class PressDrawFunction implements Function1 {
    public final int variant;
    public final boolean pressed;
    public final float progress;
    public final Object source;

    public PressDrawFunction(boolean z, float f, State animationState) {
        this.variant = 0;
        this.pressed = z;
        this.progress = f;
        this.source = animationState;
    }

    public PressDrawFunction(boolean z, ThemeTokens tokens, float f) {
        this.variant = 1;
        this.pressed = z;
        this.source = tokens;
        this.progress = f;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                GraphicsLayerScope graphicsScopeVar = (GraphicsLayerScope) obj;
                boolean z = this.pressed;
                State animationState = (State) this.source;
                float f4;
                if (z) {
                    f4 = 1.0f;
                } else {
                    // The factor runs from 1 at rest toward progress at full value. With progress
                    // 0.9, a value of 1 gives 0.9 and 0.5 gives 0.95.
                    float f3 = 1.0f - this.progress;
                    f4 = 1.0f - ((Number) animationState.getValue()).floatValue() * f3;
                }
                // The same factor f4 goes to both p and q.
                graphicsScopeVar.setScaleX(f4);
                graphicsScopeVar.setScaleY(f4);
                // Applied even when pressed; a value of 1 gives 0.85.
                graphicsScopeVar.setAlpha(1.0f - (((Number) animationState.getValue()).floatValue() * 0.15f));
                return Unit.INSTANCE;
            }
            default: {
                DrawScope drawScopeVar = (DrawScope) obj;
                ThemeTokens theme = (ThemeTokens) this.source;
                if (this.pressed) {
                    long focusRing = AppContext.tokens().neutral;
                    // Layers draw in order, so the surface fill and the gloss go over this
                    // overlay.
                    DrawScope.drawRect(drawScopeVar, Color.copy(focusRing, theme.isDark ? 0.4f : 0.25f), 0L, 0.0f, 126);
                }
                long accent = AppContext.tokens().surface;
                DrawScope.drawRect(drawScopeVar, Color.copy(accent, this.progress), 0L, 0.0f, 126);
                if (theme.glossEnabled) {
                    Brush.Companion gradientBrush = Brush.Companion;
                    Color.Companion.getClass();
                    Color[] stops = new Color[2];
                    long topColor = Color.copy(Color.White, 0.1f);
                    stops[0] = new Color(topColor);
                    long bottomColor = Color.Transparent;
                    stops[1] = new Color(bottomColor);
                    DrawScope.drawRect(drawScopeVar, Brush.Companion.verticalGradient(gradientBrush, CollectionsKt.listOf(stops)), 0L, 0L, 0.0f, null, 0, 126);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Draw-behind callback that paints a filled circle in the given color. While an animated progress
 * value is above zero, it first paints a translucent halo behind that circle.
 */
package app.ui;

import core.Unit;
import drawing.DrawScope;
import fun.harshit.keelmail.ui.ComposeHelpers;
import functions.Function1;
import geometry.Sizes;
import graphics.Colors;
import maths.MathUtils;
import runtime.AnimationState;

public final class ProgressRingDrawer implements Function1 {
	public final AnimationState progress;
	public final long color;

	public ProgressRingDrawer(long color, AnimationState progress) {
		this.progress = progress;
		this.color = color;
	}

	@Override
	public final Object invoke(Object obj) {
		DrawScope drawBehind = (DrawScope) obj;
		AnimationState progressState = this.progress;
		long color = this.color;
		// With a null progress state, only the solid circle is drawn.
		if (progressState != null) {
			float floatValue = ((Number) progressState.getValue()).floatValue();
			// Expanding halo that fades out as the progress grows
			if (floatValue > 0.0f) {
				// Halo alpha is the clamped theme intensity times (1 - progress) * 0.5, so
				// intensity 1 and progress 0.2 give 0.4, and it reaches 0 at progress 1. The
				// radius comes from ComposeHelpers.scaled using the progress, 2.2, 1.0 and half
				// the smaller side.
				DrawScope.drawCircle(drawBehind, Colors.withAlpha(MathUtils.clamp(ThemeProvider.current().effects.enabled ? ThemeProvider.current().effects.intensity : 0.0f, 0.0f, 1.0f) * ((1.0f - floatValue) * 0.5f), color), ComposeHelpers.scaled(floatValue, 2.2f, 1.0f, Sizes.minDimension(drawBehind.size()) / 2.0f), 0L, null, 124);
			}
		}
		// Drawn after the halo so the solid circle covers the halo's center.
		DrawScope.drawCircle(drawBehind, color, 0.0f, 0L, null, 126);
		return Unit.INSTANCE;
	}
}

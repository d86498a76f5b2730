/*
 * Draws a soft glow around an element as five layered rounded rectangles whose strength follows
 * the theme's effect intensity. Each layer reaches beyond the element's bounds by a share of the
 * spread, and the outer layers are fainter.
 */
package app.ui;

import core.Unit;
import corners.CornerRadii;
import drawing.DrawScope;
import functions.Function1;
import geometry.Sizes;
import graphics.Colors;
import maths.MathUtils;
import units.Dimensions;

public final class GlowDrawer implements Function1 {
	public final float strength;
	public final float spread;
	public final float cornerRadius;
	public final long color;

	public GlowDrawer(float strength, float spread, float cornerRadius, long color) {
		this.strength = strength;
		this.spread = spread;
		this.cornerRadius = cornerRadius;
		this.color = color;
	}

	@Override
	public final Object invoke(Object obj) {
		DrawScope drawWithCache = (DrawScope) obj;
		float f = ThemeProvider.current().effects.enabled ? ThemeProvider.current().effects.intensity : 0.0f;
		// Effective strength is strength times intensity, and intensity is 0 when effects are off;
		// at 0.01 or below nothing is drawn, which covers disabled effects too.
		float f2 = this.strength * f;
		if (f2 <= 0.01f) {
			return Unit.INSTANCE;
		}
		float spreadPx = drawWithCache.toPx(this.spread);
		float corner = this.cornerRadius;
		// An unspecified (NaN) radius falls back to the theme's corner radius
		float cornerPx = drawWithCache.toPx(Dimensions.sameAs(corner, Float.NaN) ? ThemeProvider.current().shapes.cornerRadius : corner);
		// Five expanding, increasingly faint rounded rectangles
		for (int i = 5; i > 0; i--) {
			// Example with spreadPx=20 and f2=1: i=5 gives f5=1, a 20px overhang and alpha
			// 0.15*0.07=0.0105, while i=1 gives f5=0.2, a 4px overhang and alpha 0.95*0.07=0.0665.
			float f5 = (float) i / 5;
			float f6 = spreadPx * f5;
			long glowColor = Colors.withAlpha(MathUtils.clamp((1.15f - f5) * (0.07f * f2), 0.0f, 1.0f), this.color);
			float f7 = -f6;
			long topLeft = MathUtils.offset(f7, f7);
			float width = Sizes.width(drawWithCache.size());
			float f8 = 2.0f * f6;
			long size = MathUtils.size(width + f8, Sizes.height(drawWithCache.size()) + f8);
			// The corner radius grows by the same overhang, so each layer keeps the same rounded
			// outline as the element, pushed outward.
			float f9 = cornerPx + f6;
			DrawScope.drawRoundRect(drawWithCache, glowColor, topLeft, size, CornerRadii.of(f9, f9), null, 240);
		}
		return Unit.INSTANCE;
	}
}

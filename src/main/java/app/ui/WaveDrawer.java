/*
 * Animated background painter that draws according to the ordinal of BackgroundStyle. Ordinal 0
 * draws three drifting glow blobs, 1 draws two, 2 draws a grid with scrolling horizontal lines
 * plus one blob at the top, and 3 draws 48 twinkling dots plus one blob. The phase animation is
 * read on every draw, and the theme's effect intensity, optionally scaled by motion, sets the
 * strength.
 */
package app.ui;

import core.Unit;
import drawing.DrawScope;
import errors.NoWhenBranchException;
import fun.harshit.keelmail.ui.ComposeHelpers;
import functions.Function1;
import geometry.Sizes;
import graphics.Colors;
import maths.MathUtils;
import runtime.AnimationState;

public final class WaveDrawer implements Function1 {
	public final AnimationState phase;
	public final boolean scaleWithMotion;
	public final BackgroundStyle style;

	public WaveDrawer(AnimationState phase, boolean scaleWithMotion, BackgroundStyle style) {
		this.phase = phase;
		this.scaleWithMotion = scaleWithMotion;
		this.style = style;
	}

	@Override
	public final Object invoke(Object obj) {
		DrawScope drawBehind = (DrawScope) obj;
		AnimationState phaseState = this.phase;
		float floatValue = ((Number) phaseState.getValue()).floatValue();
		// A phase of 0..1 maps to an angle of 0..2π, so the sine and cosine positions repeat each
		// time the phase advances by one.
		float f2 = 3.1415927f * 2.0f * floatValue;
		float width = Sizes.width(drawBehind.size());
		float height = Sizes.height(drawBehind.size());
		float f3 = this.scaleWithMotion ? ThemeProvider.current().motionScale : 1.0f;
		// Intensity is clamped to 0..1.5, with 0 when effects are off, then multiplied by the
		// theme's motion scale if scaleWithMotion is set and by 1 otherwise.
		float strength = MathUtils.atMost(MathUtils.atLeast(ThemeProvider.current().effects.enabled ? ThemeProvider.current().effects.intensity : 0.0f, 0.0f), 1.5f) * f3;
		int ordinal = this.style.ordinal();
		if (ordinal == 0) {
			// Each blob's x and y come from ComposeHelpers.scaled applied to a sine or cosine of
			// the angle and to constants with the width or height, so the blobs move with the
			// phase.
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().accent, ComposeHelpers.scaled((float) Math.sin(f2), 0.15f, 0.2f, width), ComposeHelpers.scaled((float) Math.cos(f2), 0.07f, 0.12f, height), width * 0.95f, 0.22f);
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().secondaryAccent, ComposeHelpers.scaled((float) Math.cos(f2), 0.08f, 0.88f, width), ComposeHelpers.scaled((float) Math.sin(f2), 0.1f, 0.55f, height), width * 0.8f, 0.14f);
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().tertiaryAccent, ComposeHelpers.scaled((float) Math.sin(f2 * 2.0f), 0.1f, 0.3f, width), ComposeHelpers.scaled((float) Math.cos(f2), 0.04f, 0.98f, height), width * 0.7f, 0.09f);
		} else if (ordinal == 1) {
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().accent, ComposeHelpers.scaled((float) Math.sin(f2), 0.12f, 0.2f, width), ComposeHelpers.scaled((float) Math.cos(f2), 0.05f, 0.1f, height), width * 0.9f, 0.12f);
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().secondaryAccent, ComposeHelpers.scaled((float) Math.cos(f2), 0.06f, 0.9f, width), ComposeHelpers.scaled((float) Math.sin(f2), 0.08f, 0.6f, height), width * 0.75f, 0.07f);
		} else if (ordinal == 2) {
			// Grid whose horizontal lines scroll with the phase
			float step = drawBehind.toPx(GridDimens.cell) * 0.6f;
			// Line alpha is 7% of the strength, clamped to 0..1; a strength of 1 gives 0.07.
			float lineAlpha = MathUtils.clamp(strength * 0.07f, 0.0f, 1.0f);
			float f4 = 0.0f;
			// Vertical lines sit at multiples of step starting from x=0; step has to be positive
			// for this loop and the row loop below to end.
			while (f4 <= width) {
				DrawScope.drawLine(drawBehind, Colors.withAlpha(lineAlpha, ThemeProvider.current().accent), MathUtils.offset(f4, 0.0f), MathUtils.offset(f4, height), 1.0f);
				f4 += step;
			}
			// Rows start at (phase*step) mod step, so as the phase rises the lines shift down by
			// up to one step and then wrap. Their alpha runs from 40% of lineAlpha at the top to
			// the full lineAlpha at the bottom.
			for (float row = (((Number) phaseState.getValue()).floatValue() * step) % step; row <= height; row += step) {
				DrawScope.drawLine(drawBehind, Colors.withAlpha(((row / height) * 0.6f + 0.4f) * lineAlpha, ThemeProvider.current().accent), MathUtils.offset(0.0f, row), MathUtils.offset(width, row), 1.0f);
			}
			Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().accent, width * 0.5f, 0.0f, width * 0.9f, 0.14f);
		} else if (ordinal != 3) {
			// Any ordinal beyond 3 throws.
			throw new NoWhenBranchException();
		} else {
			// Twinkling dots at fixed pseudo-random positions
			int i2 = 0;
			while (true) {
				if (i2 < 48) {
					// The index times a fixed constant, taken mod 1000 and divided by 1000, gives
					// x and y fractions in 0..1 that are the same on every frame; index 1 gives
					// x=0.919 and y=0.729.
					float f5 = (float) ((i2 * 7919) % 1000);
					float f7 = f5 / 1000.0f;
					float f8 = ((i2 * 104729) % 1000) / 1000.0f;
					// Each dot's wave is offset by 1.7 radians per index, so the dots brighten out
					// of step, and the wave stays within 0..1.
					float wave = (((float) Math.sin(i2 * 1.7f + f2)) * 0.5f) + 0.5f;
					float dotAlpha = ComposeHelpers.scaled(wave, 0.22f, 0.08f, strength);
					long center = MathUtils.offset(f7 * width, f8 * height);
					// The radius grows from 1 toward 2.2 px as the x fraction grows.
					DrawScope.drawCircle(drawBehind, Colors.withAlpha(MathUtils.clamp(dotAlpha, 0.0f, 1.0f), Colors.highlight), (f7 * 1.2f) + 1.0f, center, null, 120);
					i2++;
				} else {
					Visuals.drawGlowBlob(drawBehind, strength, ThemeProvider.current().accent, width * 0.8f, height * 0.1f, width * 0.7f, 0.08f);
					break;
				}
			}
		}
		return Unit.INSTANCE;
	}
}

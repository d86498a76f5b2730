/*
 * Composable text slots that display a fixed string, with variant choosing the typography. Variant
 * 0 uses the theme's body style, 3 uses title, 2 and any other value use caption, and 1 passes no
 * style. Every branch uses the same changed-bit and skipping test before it draws.
 */
package app.ui;

import core.Unit;
import functions.ContentFunction;
import material.TextComponent;
import runtime.Composer2;
import runtime.ComposerImpl;

public final class LabelComposable implements ContentFunction {
	public final int variant;
	public final String text;

	/**
	 * variant is set by the creator; any value other than 0 to 3 falls into the caption branch.
	 */
	public LabelComposable(String str, int i) {
		this.variant = i;
		this.text = str;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Each case skips recomposition when nothing changed
		switch (this.variant) {
			case 0: {
				Composer2 composer = (Composer2) obj;
				ComposerImpl composerImpl;
				// When the changed bits masked with 3 equal 2 and the composer reports skipping,
				// skipToGroupEnd keeps the previous output and no text is drawn.
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
					composerImpl.skipToGroupEnd();
				} else {
					// The theme is read at each composition, so a theme change shows up the next
					// time this text recomposes.
					AppTypography typography = ThemeProvider.current().typography;
					// Only the text, the style and the composer are supplied; every other
					// parameter is passed as null, 0 or false.
					TextComponent.text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.body, composer, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			case 1: {
				Composer2 composer2 = (Composer2) obj;
				ComposerImpl composerImpl2;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl2 = (ComposerImpl) composer2).isSkipping()) {
					composerImpl2.skipToGroupEnd();
				} else {
					// The style argument is null here, unlike in the other variants, and the
					// trailing mask differs accordingly.
					TextComponent.text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
				}
				return Unit.INSTANCE;
			}
			case 2: {
				Composer2 composer3 = (Composer2) obj;
				ComposerImpl composerImpl3;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl3 = (ComposerImpl) composer3).isSkipping()) {
					composerImpl3.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextComponent.text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.caption, composer3, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			case 3: {
				Composer2 composer4 = (Composer2) obj;
				ComposerImpl composerImpl4;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl4 = (ComposerImpl) composer4).isSkipping()) {
					composerImpl4.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextComponent.text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.title, composer4, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			default: {
				Composer2 composer5 = (Composer2) obj;
				ComposerImpl composerImpl5;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl5 = (ComposerImpl) composer5).isSkipping()) {
					composerImpl5.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextComponent.text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.caption, composer5, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
		}
	}
}

package app.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Text lambda whose style depends on the variant. 0 uses body, 1 passes no style, 2 uses caption,
 * 3 uses title, and any other value uses caption.
 */
public final class LabelComposable implements Function2 {
	public final int variant;
	public final String text;

	public LabelComposable(String str, int i) {
		this.variant = i;
		this.text = str;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Each case skips recomposition when nothing changed
		switch (this.variant) {
			case 0: {
				Composer composer = (Composer) obj;
				ComposerImpl composerImpl;
				// The text call is skipped only when the low two bits of the changed argument
				// equal 2 and the composer reports that it may skip. Otherwise the text is emitted
				// with the current theme typography.
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
					composerImpl.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.body, composer, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			case 1: {
				Composer composer2 = (Composer) obj;
				ComposerImpl composerImpl2;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl2 = (ComposerImpl) composer2).getSkipping()) {
					composerImpl2.skipToGroupEnd();
				} else {
					// Unlike the other cases, the style argument is null here, and the last mask
					// value differs from theirs to match.
					TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
				}
				return Unit.INSTANCE;
			}
			case 2: {
				Composer composer3 = (Composer) obj;
				ComposerImpl composerImpl3;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl3 = (ComposerImpl) composer3).getSkipping()) {
					composerImpl3.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.caption, composer3, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			case 3: {
				Composer composer4 = (Composer) obj;
				ComposerImpl composerImpl4;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl4 = (ComposerImpl) composer4).getSkipping()) {
					composerImpl4.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.title, composer4, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
			default: {
				Composer composer5 = (Composer) obj;
				ComposerImpl composerImpl5;
				if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl5 = (ComposerImpl) composer5).getSkipping()) {
					composerImpl5.skipToGroupEnd();
				} else {
					AppTypography typography = ThemeProvider.current().typography;
					TextKt.Text(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.caption, composer5, 0, 0, 65534);
				}
				return Unit.INSTANCE;
			}
		}
	}
}

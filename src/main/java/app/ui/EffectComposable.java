/*
 * Re-invokes the EffectBackground composable with the modifier, style and two flags captured at
 * construction, in the shape Compose uses to restart a group. The composer arrives as the first
 * argument, and the stored changed mask is refreshed before it is handed on as the callee's flags.
 */
package app.ui;

import core.Unit;
import functions.ContentFunction;
import runtime.ComposeUtils;
import runtime.Composer2;
import ui.Modifier;

public final class EffectComposable implements ContentFunction {
	public final int variant;
	public final Modifier modifier;
	public final BackgroundStyle style;
	public final boolean enabled;
	public final boolean compact;
	/**
	 * Changed-bit mask captured from the original call; invoke reuses it on every restart.
	 */
	public final int changed;

	public EffectComposable(Modifier modifier, BackgroundStyle style, boolean enabled, boolean compact, int changed, int variant) {
		this.variant = variant;
		this.modifier = modifier;
		this.style = style;
		this.enabled = enabled;
		this.compact = compact;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.variant) {
			case 0: {
				Composer2 composer2 = (Composer2) obj;
				((Integer) obj2).intValue();
				// Bit 0 is set on the stored mask before updateChangedFlags, and the result is
				// passed as the callee's flags; the boxed int argument is unboxed but not
				// otherwise used.
				int flags = ComposeUtils.updateChangedFlags(this.changed | 1);
				boolean enabled = this.enabled;
				boolean compact = this.compact;
				Visuals.EffectBackground(this.modifier, this.style, enabled, compact, composer2, flags);
				return Unit.INSTANCE;
			}
			default: {
				Composer2 composer22 = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags2 = ComposeUtils.updateChangedFlags(this.changed | 1);
				boolean enabled2 = this.enabled;
				boolean compact2 = this.compact;
				Visuals.EffectBackground(this.modifier, this.style, enabled2, compact2, composer22, flags2);
				return Unit.INSTANCE;
			}
		}
	}
}

/*
 * Restart lambda that calls ColorSwatch again with the captured color, selected flag and modifier,
 * using the composer passed as the first argument. The stored changed mask has bit 0 set and goes
 * through updateChangedFlags before the call, and the boxed int argument is unboxed but otherwise
 * unused.
 */
package app.ui;

import core.Unit;
import functions.ContentFunction;
import runtime.ComposeUtils;
import runtime.Composer2;
import ui.Modifier;

public final class WrappedComposable implements ContentFunction {
	public final long color;
	public final boolean selected;
	public final Modifier modifier;
	public final int changed;

	public WrappedComposable(long color, boolean selected, Modifier modifier, int changed) {
		this.color = color;
		this.selected = selected;
		this.modifier = modifier;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer2 composer = (Composer2) obj;
		((Integer) obj2).intValue();
		int flags = ComposeUtils.updateChangedFlags(this.changed | 1);
		boolean selected = this.selected;
		Modifier modifier = this.modifier;
		Visuals.ColorSwatch(this.color, selected, modifier, composer, flags);
		return Unit.INSTANCE;
	}
}

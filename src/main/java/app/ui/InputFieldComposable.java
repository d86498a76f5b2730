/*
 * Restart lambda for two settings rows, with the variant set by the constructor used: 0 for a
 * toggle row that takes a Function1 and 1 for a content row that takes a ContentBuilder. invoke
 * calls the matching row again with the captured arguments, the composer passed in, and refreshed
 * changed flags.
 */
package app.ui;

import core.Function;
import core.Unit;
import functions.ContentFunction;
import functions.Function1;
import lambdas.ContentBuilder;
import runtime.ComposeUtils;
import runtime.Composer2;
import ui.Modifier;

public final class InputFieldComposable implements ContentFunction {
	public final int variant;
	public final String label;
	public final Modifier modifier;
	public final String value;
	/**
	 * Holds a Function1 in variant 0 and a ContentBuilder in variant 1; invoke casts it by
	 * variant, so it must match the constructor that set that variant.
	 */
	public final Function content;
	public final boolean checked;
	public final boolean enabled;
	/**
	 * Changed mask from the original call; bit 0 is set again before it goes through
	 * updateChangedFlags.
	 */
	public final int changed;

	public InputFieldComposable(String str, Modifier modifier, String str2, boolean z, boolean z2, ContentBuilder contentBuilder, int i) {
		this.variant = 1;
		this.label = str;
		this.modifier = modifier;
		this.value = str2;
		this.checked = z;
		this.enabled = z2;
		this.content = contentBuilder;
		this.changed = i;
	}

	public InputFieldComposable(String str, boolean z, Function1 function1, Modifier modifier, String str2, boolean z2, int i) {
		this.variant = 0;
		this.label = str;
		this.checked = z;
		this.content = function1;
		this.modifier = modifier;
		this.value = str2;
		this.enabled = z2;
		this.changed = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.variant) {
			case 0: {
				Composer2 composer2 = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags = ComposeUtils.updateChangedFlags(this.changed | 1);
				// The argument order differs between the two rows: ToggleRow takes checked and the
				// handler right after the label, while ContentRow takes the value first and the
				// builder last.
				SettingsRows.ToggleRow(this.label, this.checked, (Function1) this.content, this.modifier, this.value, this.enabled, composer2, flags);
				return Unit.INSTANCE;
			}
			default: {
				Composer2 composer22 = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags2 = ComposeUtils.updateChangedFlags(this.changed | 1);
				ContentBuilder contentBuilder = (ContentBuilder) this.content;
				SettingsRows.ContentRow(this.label, this.modifier, this.value, this.checked, this.enabled, contentBuilder, composer22, flags2);
				return Unit.INSTANCE;
			}
		}
	}
}

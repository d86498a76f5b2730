/*
 * Restart lambda shared by settings rows and a message view. The first constructor fixes variant
 * 3, and invoke then returns whatever renderMessage returns for the captured message, account,
 * flag, handlers and content slot. The second constructor takes its variant from the caller: 0
 * calls EditableRow again, and 1 or 2 call SettingField again, each with refreshed changed flags.
 */
package app.ui;

import core.Function;
import core.Unit;
import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.Msg;
import fun.harshit.keelmail.ui.ReaderKt;
import functions.ContentFunction;
import functions.Function0;
import functions.Function1;
import runtime.ComposeUtils;
import runtime.Composer2;
import ui.Modifier;

public final class ReaderComposable implements ContentFunction {
	public final int variant;
	/**
	 * Holds a Msg in variant 3 and a String otherwise; secondary likewise holds an Account or a
	 * String.
	 */
	public final Object primary;
	public final Object secondary;
	public final boolean enabled;
	/**
	 * Holds a Function0 in variant 3 and a Function1 in the others; invoke casts it by variant.
	 */
	public final Function handler;
	public final Function1 onChange;
	/**
	 * Holds the content function in variant 3 and the row's Modifier otherwise.
	 */
	public final Object slot;
	public final int changed;

	public ReaderComposable(Msg msg, Account account, boolean enabled, Function0 handler, Function1 onChange, ContentFunction slot, int changed) {
		this.variant = 3;
		this.primary = msg;
		this.secondary = account;
		this.enabled = enabled;
		this.handler = handler;
		this.onChange = onChange;
		this.slot = slot;
		this.changed = changed;
	}

	/**
	 * Only variants 0, 1 and 2 match the field types set here, because variant 3 casts primary,
	 * secondary and slot to the message constructor's types.
	 */
	public ReaderComposable(String str, Function1 function1, Modifier modifier, String str2, Function1 function12, boolean z, int i, int i2) {
		this.variant = i2;
		this.primary = str;
		this.onChange = function1;
		this.slot = modifier;
		this.secondary = str2;
		this.handler = function12;
		this.enabled = z;
		this.changed = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.variant) {
			case 0: {
				Composer2 composer = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags = ComposeUtils.updateChangedFlags(this.changed | 1);
				SettingsRows.EditableRow((String) this.primary, this.onChange, (Modifier) this.slot, (String) this.secondary, (Function1) this.handler, this.enabled, composer, flags);
				return Unit.INSTANCE;
			}
			case 1: {
				Composer2 composer2 = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags2 = ComposeUtils.updateChangedFlags(this.changed | 1);
				Function1 handler = (Function1) this.handler;
				boolean enabled = this.enabled;
				Visuals.SettingField((String) this.primary, this.onChange, (Modifier) this.slot, (String) this.secondary, handler, enabled, composer2, flags2);
				return Unit.INSTANCE;
			}
			case 2: {
				Composer2 composer3 = (Composer2) obj;
				((Integer) obj2).intValue();
				int flags3 = ComposeUtils.updateChangedFlags(this.changed | 1);
				Function1 handler2 = (Function1) this.handler;
				boolean enabled2 = this.enabled;
				Visuals.SettingField((String) this.primary, this.onChange, (Modifier) this.slot, (String) this.secondary, handler2, enabled2, composer3, flags3);
				return Unit.INSTANCE;
			}
			default: {
				Composer2 composer4 = (Composer2) obj;
				// Unlike the other branches, the int argument is passed to renderMessage and
				// changed goes through unchanged, with no updateChangedFlags step.
				int intValue = ((Integer) obj2).intValue();
				ContentFunction content = (ContentFunction) this.slot;
				int changed = this.changed;
				return ReaderKt.renderMessage((Msg) this.primary, (Account) this.secondary, this.enabled, (Function0) this.handler, this.onChange, content, changed, composer4, intValue);
			}
		}
	}
}

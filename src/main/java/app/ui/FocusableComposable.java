/*
 * Holds two composable lambdas, and variant picks one. Variant 0 is a modifier factory that
 * remembers a focused flag and an updater built around it, attaches that updater to focus changes
 * and, while focused, adds a border in the theme accent using the payload shape. Any other variant
 * renders a list item from the payload content, with colors from the theme, unless the composer
 * lets it skip.
 */
package app.ui;

import core.Unit;
import foundation.Borders;
import functions.ComposableLambda3;
import functions.Function1;
import graphics.Shape;
import layout.BoxScope;
import material.ItemColors;
import material.ItemContent;
import material.ItemDefaults;
import material.Items;
import platform.GroupHelpers;
import runtime.ColumnScope;
import runtime.ComposeUtils;
import runtime.Composer2;
import runtime.ComposerConstants;
import runtime.ComposerImpl;
import runtime.EmptyMarker;
import ui.Modifier;

public final class FocusableComposable implements ComposableLambda3 {
	public final int variant;
	/**
	 * Holds a Shape for variant 0 and an ItemContent otherwise; invoke casts it by variant, so a
	 * payload of the wrong type fails at that cast.
	 */
	public final Object payload;

	public FocusableComposable(Object obj, int i) {
		this.variant = i;
		this.payload = obj;
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		Object payload = this.payload;
		switch (this.variant) {
			case 0: {
				// Draws a border around the modified element while it has focus
				Modifier modifier = (Modifier) obj;
				Composer2 composer2 = (Composer2) obj2;
				((Number) obj3).intValue();
				ComposerImpl composerImpl = (ComposerImpl) composer2;
				composerImpl.startGroup(-74270857);
				composerImpl.startGroup(520808966);
				// The state is created only when the slot still holds the empty marker, which is
				// the first composition; later recompositions get the same object back, so the
				// focused value persists.
				Object remembered = composerImpl.rememberedValue();
				EmptyMarker empty = ComposerConstants.empty;
				if (remembered == empty) {
					remembered = ComposeUtils.mutableStateOf(Boolean.FALSE, EmptyMarker.structuralPolicy);
					composerImpl.updateRememberedValue(remembered);
				}
				ColumnScope focusedState = (ColumnScope) remembered;
				// The updater is remembered the same way, so the focus callback keeps its identity
				// across recompositions and stays tied to the same focused state.
				Object listener = GroupHelpers.endAndRemembered(composerImpl, false, 520810845);
				if (listener == empty) {
					listener = new StateUpdater(focusedState, 1);
					composerImpl.updateRememberedValue(listener);
				}
				Function1 onFocusChanged = (Function1) listener;
				composerImpl.endGroup(false);
				// Reading the remembered state here makes this composition depend on it, so a
				// focus change rebuilds the modifier; when not focused, the plain
				// Modifier.Companion is chained and no border is added.
				Modifier result = androidx.compose.ui.focus.a_2.b(modifier, onFocusChanged).then(((Boolean) focusedState.getValue()).booleanValue() ? Borders.border(Modifier.Companion, BorderStrokeWidth2.width, ThemeProvider.current().accent, (Shape) payload) : Modifier.Companion);
				composerImpl.endGroup(false);
				return result;
			}
			default: {
				BoxScope boxScope = (BoxScope) obj;
				Composer2 composer22 = (Composer2) obj2;
				ComposerImpl composerImpl2;
				// The changed bits are masked with 17 and compared with 16, and the body is
				// skipped only if that holds and the composer also reports skipping.
				if ((((Number) obj3).intValue() & 17) == 16 && (composerImpl2 = (ComposerImpl) composer22).isSkipping()) {
					composerImpl2.skipToGroupEnd();
				} else {
					ItemDefaults defaults = ItemDefaults.INSTANCE;
					// The theme's surface, content and accent colors are passed to the colors call
					// in the order shown, and the resulting colors style the item.
					ItemColors colors = ItemDefaults.colors(ThemeProvider.current().surface, ThemeProvider.current().content, ThemeProvider.current().accent, ThemeProvider.current().content, ThemeProvider.current().accent, ThemeProvider.current().accent, ThemeProvider.current().accent, composer22, 31815166);
					ItemContent itemContent = (ItemContent) payload;
					Items.item(itemContent, null, null, null, null, false, colors, composer22, 0);
				}
				return Unit.INSTANCE;
			}
		}
	}
}

package app.ui;

import material.ItemColors;
import material.ItemContent;
import material.ItemDefaults;
import material.Items;
import platform.GroupHelpers;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Variant 0 is a modifier factory that borders focused elements using the payload as the shape.
 * Any other variant renders the payload as ItemContent with theme colors.
 */
public final class FocusableComposable implements Function3 {
	public final int variant;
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
				Composer composer2 = (Composer) obj2;
				((Number) obj3).intValue();
				ComposerImpl composerImpl = (ComposerImpl) composer2;
				// Each startGroup must be matched by a group end before returning, or the
				// composer's group structure breaks.
				composerImpl.startReplaceGroup(-74270857);
				composerImpl.startReplaceGroup(520808966);
				// The focused flag starts false and is remembered across recompositions.
				Object remembered = composerImpl.rememberedValue();
				Object empty = Composer.Companion.getEmpty();
				if (remembered == empty) {
					remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
					composerImpl.updateRememberedValue(remembered);
				}
				MutableState focusedState = (MutableState) remembered;
				// The focus listener is also remembered, so the same instance built on
				// focusedState is reused across recompositions.
				Object listener = GroupHelpers.endAndRemembered(composerImpl, false, 520810845);
				if (listener == empty) {
					listener = new StateUpdater(focusedState, 1);
					composerImpl.updateRememberedValue(listener);
				}
				Function1 onFocusChanged = (Function1) listener;
				composerImpl.endReplaceGroup();
				// Without focus the extra modifier is Modifier.Companion, so no border is added.
				Modifier result = FocusChangedModifierKt.onFocusChanged(modifier, onFocusChanged).then(((Boolean) focusedState.getValue()).booleanValue() ? BorderKt.border(Modifier.Companion, BorderStrokeWidth2.width, ThemeProvider.current().accent, (Shape) payload) : Modifier.Companion);
				composerImpl.endReplaceGroup();
				return result;
			}
			default: {
				BoxScope boxScope = (BoxScope) obj;
				Composer composer22 = (Composer) obj2;
				ComposerImpl composerImpl2;
				// Skips only when the composer allows it and the changed flags show no change.
				if ((((Number) obj3).intValue() & 17) == 16 && (composerImpl2 = (ComposerImpl) composer22).getSkipping()) {
					composerImpl2.skipToGroupEnd();
				} else {
					ItemDefaults defaults = ItemDefaults.INSTANCE;
					ItemColors colors = ItemDefaults.colors(ThemeProvider.current().surface, ThemeProvider.current().content, ThemeProvider.current().accent, ThemeProvider.current().content, ThemeProvider.current().accent, ThemeProvider.current().accent, ThemeProvider.current().accent, composer22, 31815166);
					ItemContent itemContent = (ItemContent) payload;
					Items.item(itemContent, null, null, null, null, false, colors, composer22, 0);
				}
				return Unit.INSTANCE;
			}
		}
	}
}

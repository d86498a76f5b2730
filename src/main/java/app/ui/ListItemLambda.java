/*
 * Captures every argument of a Kit.DropdownField call so invoke can repeat it with the same title,
 * selection, options, label and selection functions, modifier, enabled flag, placeholder and
 * supporting text. Each invoke takes the composer and an Integer, builds fresh flags from the
 * captured changed value and returns Unit.INSTANCE.
 */
package app.ui;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemLambda implements Function2 {
    public final String title;
    public final Object selected;
    public final List options;
    public final Function1 optionLabel;
    public final Modifier modifier;
    public final Function1 onSelect;
    public final boolean enabled;
    public final String placeholder;
    public final String supportingText;
    /**
     * changed is fixed at construction, so every repeated call derives its flags from this same
     * captured value rather than from the incoming Integer.
     */
    public final int changed;
    public final int defaults;

    public ListItemLambda(String title, Object selected, List options, Function1 optionLabel, Modifier modifier, Function1 onSelect, boolean enabled, String placeholder, String supportingText, int changed, int defaults) {
        this.title = title;
        this.selected = selected;
        this.options = options;
        this.optionLabel = optionLabel;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.placeholder = placeholder;
        this.supportingText = supportingText;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The lowest bit of changed is set before updateChangedFlags. defaults is passed through
        // unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The arguments keep the DropdownField order, with the composer, the rebuilt flags and
        // defaults appended last.
        Kit.DropdownField(this.title, this.selected, this.options, this.optionLabel, this.modifier, this.onSelect, this.enabled, this.placeholder, this.supportingText, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}

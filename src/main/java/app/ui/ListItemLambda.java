package app.ui;

import java.util.List;

/**
 * Captures the DropdownField arguments so invoke can repeat the call with the same values.
 */
public final class ListItemLambda implements X1.e_2 {
    public final String title;
    public final Object selected;
    public final List options;
    public final X1.c_2 optionLabel;
    public final b0.q_2 modifier;
    public final X1.c_2 onSelect;
    public final boolean enabled;
    public final String placeholder;
    public final String supportingText;
    public final int changed;
    public final int defaults;

    public ListItemLambda(String title, Object selected, List options, X1.c_2 optionLabel, b0.q_2 modifier, X1.c_2 onSelect, boolean enabled, String placeholder, String supportingText, int changed, int defaults) {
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
    public final Object invoke(Object p1, Object p2) {
        P.m_2 composer = (P.m_2) p1;
        ((Integer) p2).getClass();
        // The lowest bit of changed is set before a0. defaults is passed through unchanged.
        int changedFlags = P.d_2.a0(this.changed | 1);
        String title = this.title;
        Object selected = this.selected;
        String supportingText = this.supportingText;
        int defaults = this.defaults;
        ComposeScreens.DropdownField(title, selected, this.options, this.optionLabel, this.modifier, this.onSelect, this.enabled, this.placeholder, supportingText, composer, changedFlags, defaults);
        return J1.G.a;
    }
}

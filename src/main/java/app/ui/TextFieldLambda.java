/*
 * A recomposition callback that redraws a selectable row from the label, click action, modifier,
 * enabled and selected flags, and color captured at construction. The incoming int is used only
 * for getClass, which throws on null. The changed value passed on is the captured changed with its
 * low bit set, run through updateChangedFlags, while flags is passed through unchanged.
 */
package app.ui;

import base.Unit;
import functions.ClickAction;
import functions.ContentFunction;
import modifier.Modifier;
import runtime.ComposeUtils;
import runtime.Composer2;

public final class TextFieldLambda implements ContentFunction {
    public final String label;
    public final int flags;
    public final ClickAction onClick;
    public final int changed;
    public final boolean selected;
    public final Modifier modifier;
    public final boolean enabled;
    public final long color;


    public TextFieldLambda(String str, ClickAction onClick, Modifier modifier, boolean enabled, boolean selected, long color, int changed, int flags) {
        this.label = str;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.color = color;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer2 composer = (Composer2) obj;
        ((Integer) obj2).getClass();
        int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
        long j = this.color;
        ComposeScreens.selectableRow(this.label, this.onClick, this.modifier, this.enabled, this.selected, j, composer, changedFlags, this.flags);
        return Unit.INSTANCE;
    }
}

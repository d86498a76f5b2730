package app.ui;

import base.Unit;
import functions.ClickAction;
import functions.ContentFunction;
import runtime.ComposeUtils;
import runtime.Composer2;

import java.util.List;

/**
 * Recomposition callback that calls the options menu again with the captured arguments.
 */
public final class LayoutLambda implements ContentFunction {
    public final int flags;
    public final List items;
    public final ClickAction onDismiss;
    public final boolean showMenu;

    public LayoutLambda(boolean showMenu, ClickAction onDismiss, List items, int flags) {
        this.showMenu = showMenu;
        this.onDismiss = onDismiss;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer2 composer = (Composer2) obj;
        ((Integer) obj2).intValue();
        // The low bit is set on the captured flags before they become the changed mask. The
        // incoming int is unboxed but otherwise unused.
        int changed = ComposeUtils.updateChangedFlags(this.flags | 1);
        ComposeScreens.optionsMenu(this.showMenu, this.onDismiss, this.items, composer, changed);
        return Unit.INSTANCE;
    }
}

package app.ui;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that calls the options menu again with the captured arguments.
 */
public final class LayoutLambda implements Function2 {
    public final int changed;
    public final List items;
    public final Function0 onDismiss;
    public final boolean showMenu;

    public LayoutLambda(boolean showMenu, Function0 onDismiss, List items, int changed) {
        this.showMenu = showMenu;
        this.onDismiss = onDismiss;
        this.items = items;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The low bit is set on the captured changed value before it becomes the changed mask. The
        // incoming int is unboxed but otherwise unused.
        Kit.OptionsMenu(this.showMenu, this.onDismiss, this.items, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

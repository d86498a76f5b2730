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
    public final int flags;
    public final List items;
    public final Function0 onDismiss;
    public final boolean showMenu;

    public LayoutLambda(boolean showMenu, Function0 onDismiss, List items, int flags) {
        this.showMenu = showMenu;
        this.onDismiss = onDismiss;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is set on the captured flags before they become the changed mask. The
        // incoming int is unboxed but otherwise unused.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Kit.OptionsMenu(this.showMenu, this.onDismiss, this.items, composer, changed);
        return Unit.INSTANCE;
    }
}

/*
 * Holds the arguments of one Kit.selectionList call so the list can be drawn again when invoked
 * with a composer. invoke casts its first argument to Composer, unboxes and drops the second, and
 * hands over the stored items, selected value, onSelect callback and modifier.
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposeListLambda implements Function2 {
    public final int tag;
    public final List items;
    public final String selected;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changed;

    public ComposeListLambda(List items, String selected, Function1 onSelect, Modifier modifier, int changed, int tag) {
        this.tag = tag;
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A first argument that is not a Composer fails here with ClassCastException, and a null
        // second argument fails with NullPointerException when it is unboxed.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        // Every tag value, 0 included, reaches the same selectionList call.
        switch (this.tag) {
            case 0:
                // changed is passed with its lowest bit set, so 6 becomes 7. The int argument of
                // invoke is read and then ignored.
                Kit.selectionList(this.items, this.selected, this.onSelect, this.modifier, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Kit.selectionList(this.items, this.selected, this.onSelect, this.modifier, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}

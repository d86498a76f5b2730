package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Both branches make the identical selectionList call, so tag does not affect the outcome.
 */
public final class ComposeListLambda implements Function2 {
    public final int tag;
    public final List items;
    public final String title;
    public final Function1 onSelect;
    public final Modifier state;
    public final int index;

    public ComposeListLambda(List list, String str, Function1 function1, Modifier modifier, int i, int tag) {
        this.tag = tag;
        this.items = list;
        this.title = str;
        this.onSelect = function1;
        this.state = modifier;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int tag = this.tag;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();

        switch (tag) {
            case 0:
                // index is passed with its lowest bit set, so 6 becomes 7. The int argument of
                // invoke is read and then ignored.
                Kit.selectionList(this.items, this.title, this.onSelect, this.state, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                return Unit.INSTANCE;
            default:
                Kit.selectionList(this.items, this.title, this.onSelect, this.state, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
                return Unit.INSTANCE;
        }
    }
}

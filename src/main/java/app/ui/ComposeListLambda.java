package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both branches make the identical selectionList call, so tag does not affect the outcome.
 */
public final class ComposeListLambda implements Function2 {
    public final int tag;
    public final List items;
    public final String title;
    public final Function1 onSelect;
    public final b0.q_2 state;
    public final int index;

    public ComposeListLambda(List list, String str, Function1 function1, b0.q_2 modifier, int i, int tag) {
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
        P.m_2 composer = (P.m_2) obj;
        ((Integer) obj2).intValue();

        switch (tag) {
            case 0:
                // index is passed with its lowest bit set, so 6 becomes 7. The int argument of
                // invoke is read and then ignored.
                BackgroundComposables.selectionList(this.items, this.title, this.onSelect, this.state, composer,
                    P.d_2.a0(this.index | 1));
                return Unit.INSTANCE;
            default:
                BackgroundComposables.selectionList(this.items, this.title, this.onSelect, this.state, composer,
                    P.d_2.a0(this.index | 1));
                return Unit.INSTANCE;
        }
    }
}

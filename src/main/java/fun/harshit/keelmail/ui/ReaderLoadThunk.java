/*
 * Defers a single call to onAttachmentSaved, with an item, a state holder, an event sink, an index
 * and a value state all captured at construction. Unlike the other thunks it has no classId, so
 * each instance always runs that one call.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import P.l1_2;

public final class ReaderLoadThunk implements X1.a_2 {
    public final n2.c_2 item;
    public final P.h0_2 state;
    public final y2 sink;
    public final int index;
    public final l1_2 valueState;

    public ReaderLoadThunk(n2.c_2 item, P.h0_2 state, y2 sink, int index, l1_2 valueState) {
        this.item = item;
        this.state = state;
        this.sink = sink;
        this.index = index;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        return ReaderKt.onAttachmentSaved(this.item, this.state, this.sink, this.index, this.valueState);
    }
}

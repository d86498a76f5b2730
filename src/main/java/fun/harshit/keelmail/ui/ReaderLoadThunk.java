package fun.harshit.keelmail.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.internal.ContextScope;

/**
 * Unlike its neighbours this has a single target and no classId. invoke always calls
 * onAttachmentSaved with the captured values.
 */
public final class ReaderLoadThunk implements Function0 {
    public final ContextScope item;
    public final MutableState state;
    public final EventSink sink;
    public final int index;
    public final State valueState;

    public ReaderLoadThunk(ContextScope item, MutableState state, EventSink sink, int index, State valueState) {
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

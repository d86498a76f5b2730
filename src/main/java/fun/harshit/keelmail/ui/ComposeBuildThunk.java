package fun.harshit.keelmail.ui;

import android.content.Context;

import fun.harshit.keelmail.data.ComposeData;
import fun.harshit.keelmail.data.EventData;
import fun.harshit.keelmail.data.Identity;

import java.util.List;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the twenty captured values needed for sending. classId 0 calls sendNow, and every other
 * value calls sendMessage. Both callees receive the same arguments in constructor order.
 */
public final class ComposeBuildThunk implements Function0 {
    public final int classId;
    public final CoroutineScope scope;
    public final MutableState state1;
    public final MutableState state2;
    public final EventSink sink;
    public final MutableState state3;
    public final MutableState state4;
    public final MutableState state5;
    public final MutableState state6;
    public final Identity identity;
    public final List items;
    public final ComposeData data;
    public final EventData event;
    public final MutableState state7;
    public final MutableState state8;
    public final MutableState state9;
    public final MutableState state10;
    public final MutableLongState extraState;
    public final MutableState state11;
    public final MutableState state12;
    public final Function2 content;
    public final Context context;

    /**
     * Twelve MutableState states are passed by position. Reordering any constructor argument or field
     * changes which state each callee sees, and it still compiles because they share one type.
     */
    public ComposeBuildThunk(CoroutineScope scope, MutableState state1, MutableState state2, EventSink eventSink, MutableState state3, MutableState state4, MutableState state5, MutableState state6,
            Identity identity, List list, ComposeData composeData, EventData eventData, MutableState state7, MutableState state8, MutableState state9,
            MutableState state10, MutableLongState extraState, MutableState state11, MutableState state12, Function2 contentFunction, Context context, int i) {
        this.classId = i;
        this.scope = scope;
        this.state1 = state1;
        this.state2 = state2;
        this.sink = eventSink;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.identity = identity;
        this.items = list;
        this.data = composeData;
        this.event = eventData;
        this.state7 = state7;
        this.state8 = state8;
        this.state9 = state9;
        this.state10 = state10;
        this.extraState = extraState;
        this.state11 = state11;
        this.state12 = state12;
        this.content = contentFunction;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ComposeUiKt.sendNow(this.scope, this.state1, this.state2, this.sink, this.state3, this.state4, this.state5, this.state6, this.identity, this.items, this.data, this.event, this.state7, this.state8, this.state9, this.state10, this.extraState, this.state11, this.state12, this.content, this.context);
            default:
                return ComposeUiKt.sendMessage(this.scope, this.state1, this.state2, this.sink, this.state3, this.state4, this.state5, this.state6, this.identity, this.items, this.data, this.event, this.state7, this.state8, this.state9, this.state10, this.extraState, this.state11, this.state12, this.content, this.context);
        }
    }
}

package fun.harshit.keelmail.ui;

import android.content.Context;

import fun.harshit.keelmail.data.ComposeData;
import fun.harshit.keelmail.data.EventData;
import fun.harshit.keelmail.data.Identity;

import java.util.List;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Captures everything the composer needs when closing. classId 0 calls closeAndSave, and any other
 * value calls closeComposer. Both calls receive the same sixteen values in the same order, so a
 * value added for one must be passed to both.
 */
public final class ComposeScreenThunk implements Function0 {
    public final int classId;
    public final CoroutineScope scope;
    public final Function1 onChange;
    public final String text;
    public final ComposeData data;
    public final Identity identity;
    public final List items;
    public final EventData event;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;
    public final MutableState state4;
    public final MutableState state5;
    public final MutableState state6;
    public final MutableState state7;
    public final MutableLongState extraState;
    public final Context context;

    /**
     * The seven states are positional and share one type. A swap in a caller or in either call
     * below compiles without error and hands each callee the wrong state.
     */
    public ComposeScreenThunk(CoroutineScope scope, Function1 function1, String str, ComposeData composeData, Identity identity, List list, EventData eventData,
            MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, MutableLongState extraState,
            Context context, int i) {
        this.classId = i;
        this.scope = scope;
        this.onChange = function1;
        this.text = str;
        this.data = composeData;
        this.identity = identity;
        this.items = list;
        this.event = eventData;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.extraState = extraState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ComposeUiKt.closeAndSave(this.scope, this.onChange, this.text, this.data, this.identity, this.items, this.event, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.extraState, this.context);
            default:
                return ComposeUiKt.closeComposer(this.scope, this.onChange, this.text, this.data, this.identity, this.items, this.event, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.extraState, this.context);
        }
    }
}

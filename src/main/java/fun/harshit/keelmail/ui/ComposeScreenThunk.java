/*
 * Wraps the two ways of leaving the composer as a zero-argument callback. It captures a
 * coroutine-scope value, a single-argument callback, a String, the compose data, the sending
 * identity, a list, the event data, seven state holders, an extra state and an Android Context. On
 * invoke classId 0 routes everything to closeAndSave, and any other value routes it to
 * closeComposer. Both targets get the same sixteen values in the same order.
 */
package fun.harshit.keelmail.ui;

import P.f0_2;

import android.content.Context;

import fun.harshit.keelmail.data.ComposeData;
import fun.harshit.keelmail.data.EventData;
import fun.harshit.keelmail.data.Identity;

import java.util.List;

public final class ComposeScreenThunk implements X1.a_2 {
    public final int classId;
    public final i2.w_2 scope;
    public final X1.c_2 onChange;
    public final String text;
    public final ComposeData data;
    public final Identity identity;
    public final List items;
    public final EventData event;
    public final P.h0_2 state1;
    public final P.h0_2 state2;
    public final P.h0_2 state3;
    public final P.h0_2 state4;
    public final P.h0_2 state5;
    public final P.h0_2 state6;
    public final P.h0_2 state7;
    public final f0_2 extraState;
    public final Context context;

    /**
     * The trailing int becomes classId. Parameters appear in the order invoke forwards them, so
     * any change has to be made in the constructor, the fields and both calls.
     */
    public ComposeScreenThunk(i2.w_2 scope, X1.c_2 function1, String str, ComposeData composeData, Identity identity, List list, EventData eventData,
            P.h0_2 state1, P.h0_2 state2, P.h0_2 state3, P.h0_2 state4, P.h0_2 state5, P.h0_2 state6, P.h0_2 state7, f0_2 extraState,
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
            // Any classId other than 0, including unexpected values, closes through closeComposer.
            default:
                return ComposeUiKt.closeComposer(this.scope, this.onChange, this.text, this.data, this.identity, this.items, this.event, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.extraState, this.context);
        }
    }
}

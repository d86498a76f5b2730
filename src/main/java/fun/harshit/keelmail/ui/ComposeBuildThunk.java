/*
 * Wraps one of two send actions for the composer as a zero-argument callback that can be stored
 * and run later. The constructor captures a coroutine-scope value, twelve state holders, an event
 * sink, the sending identity, a list, the compose and event data, an extra state, a content
 * function and an Android Context. On invoke all twenty-one captured values go, in one fixed
 * order, to sendNow or sendMessage depending on classId. Both targets take the same parameter
 * list, so either can be chosen without building a different object.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import P.f0_2;

import android.content.Context;

import fun.harshit.keelmail.data.ComposeData;
import fun.harshit.keelmail.data.EventData;
import fun.harshit.keelmail.data.Identity;

import java.util.List;

public final class ComposeBuildThunk implements X1.a_2 {
    /**
     * 0 selects sendNow, and every other value selects sendMessage.
     */
    public final int classId;
    public final i2.w_2 scope;
    public final P.h0_2 state1;
    public final P.h0_2 state2;
    public final y2 sink;
    public final P.h0_2 state3;
    public final P.h0_2 state4;
    public final P.h0_2 state5;
    public final P.h0_2 state6;
    public final Identity identity;
    public final List items;
    public final ComposeData data;
    public final EventData event;
    public final P.h0_2 state7;
    public final P.h0_2 state8;
    public final P.h0_2 state9;
    public final P.h0_2 state10;
    public final f0_2 extraState;
    public final P.h0_2 state11;
    public final P.h0_2 state12;
    public final X1.e_2 content;
    public final Context context;

    /**
     * The trailing int becomes classId. The other parameters keep the order in which invoke passes
     * them on, so adding or reordering one means changing the fields, this constructor and both
     * calls together.
     */
    public ComposeBuildThunk(i2.w_2 scope, P.h0_2 state1, P.h0_2 state2, y2 eventSink, P.h0_2 state3, P.h0_2 state4, P.h0_2 state5, P.h0_2 state6,
            Identity identity, List list, ComposeData composeData, EventData eventData, P.h0_2 state7, P.h0_2 state8, P.h0_2 state9,
            P.h0_2 state10, f0_2 extraState, P.h0_2 state11, P.h0_2 state12, X1.e_2 contentFunction, Context context, int i) {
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

    /**
     * Nothing is computed here. The only work is the choice of target and the hand-off of captured
     * values, so any result or side effect comes from ComposeUiKt.
     */
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ComposeUiKt.sendNow(this.scope, this.state1, this.state2, this.sink, this.state3, this.state4, this.state5, this.state6, this.identity, this.items, this.data, this.event, this.state7, this.state8, this.state9, this.state10, this.extraState, this.state11, this.state12, this.content, this.context);
            // Reached for every classId except 0, including unexpected ones, so an out-of-range id
            // sends through sendMessage and does not fail.
            default:
                return ComposeUiKt.sendMessage(this.scope, this.state1, this.state2, this.sink, this.state3, this.state4, this.state5, this.state6, this.identity, this.items, this.data, this.event, this.state7, this.state8, this.state9, this.state10, this.extraState, this.state11, this.state12, this.content, this.context);
        }
    }
}

/*
 * Holds three unrelated single-argument callbacks in one class: attaching picked files in the
 * composer, moving a mailbox selection to a folder, and moving a reader thread. Each constructor
 * sets classId to 0, 1 or 2 and stores its values in the shared fields, which are typed Object or
 * Collection. invoke casts them back to the types that constructor stored, so a field's meaning
 * depends on classId.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import android.content.Context;

import fun.harshit.keelmail.data.Folder;
import fun.harshit.keelmail.data.Msg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ComposeFlowCall implements X1.c_2 {
    public final int classId;
    public final i2.w_2 scope;
    public final y2 sink;
    /**
     * For classId 0 this holds a String, for 1 an ArrayList and for 2 a zero-argument callback.
     */
    public final Object extra;
    public final P.h0_2 state;
    public final Collection items;
    /**
     * Holds a Context for classId 0, a second state holder for 1 and the Msg being read for 2.
     */
    public final Object source;

    public ComposeFlowCall(i2.w_2 scope, List list, y2 eventSink, String str, Context context, P.h0_2 state) {
        this.classId = 0;
        this.scope = scope;
        this.items = list;
        this.sink = eventSink;
        this.extra = str;
        this.source = context;
        this.state = state;
    }

    /**
     * The Set of selected items goes into items and the second state into source. invoke depends
     * on this placement when it casts them back.
     */
    public ComposeFlowCall(Set set, i2.w_2 scope, ArrayList arrayList, P.h0_2 state, P.h0_2 state2, y2 eventSink) {
        this.classId = 1;
        this.items = set;
        this.scope = scope;
        this.extra = arrayList;
        this.state = state;
        this.source = state2;
        this.sink = eventSink;
    }

    public ComposeFlowCall(i2.w_2 scope, y2 sink, X1.a_2 back, P.h0_2 state, List exacts, Msg msg) {
        this.classId = 2;
        this.scope = scope;
        this.sink = sink;
        this.extra = back;
        this.state = state;
        this.items = exacts;
        this.source = msg;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a List for classId 0 and a Folder for the other cases. Only these
        // constructors set classId, so the default branch is reached only by classId 2.
        switch (this.classId) {
            case 0:
                return ComposeUiKt.attachPickedFiles(this.scope, (List) this.items, this.sink, (String) this.extra, (Context) this.source, this.state, (List) obj);
            case 1:
                return MailboxKt.moveSelectedToFolder((Set) this.items, this.scope, (ArrayList) this.extra, this.state, (P.h0_2) this.source, this.sink, (Folder) obj);
            default:
                return ReaderKt.moveThread(this.scope, this.sink, (X1.a_2) this.extra, this.state, (List) this.items, (Msg) this.source, (Folder) obj);
        }
    }
}

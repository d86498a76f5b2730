/*
 * Runs a thread-level action from the reader as a zero-argument callback. classId 0 archives and
 * any other value deletes, and both get the same captured message, two strings, list, event sink
 * and callback.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import fun.harshit.keelmail.data.Msg;

import java.util.List;

public final class ListComposables implements X1.a_2 {
    public final int classId;
    public final Msg message;
    public final String firstText;
    public final String secondText;
    /**
     * Declared as Object, but the only constructor accepts a List, so the cast to List in invoke
     * always holds.
     */
    public final Object items;
    public final y2 sink;
    public final X1.a_2 callback;

    public ListComposables(Msg msg, String str, String str2, List list, y2 eventSink, X1.a_2 clickAction, int i) {
        this.classId = i;
        this.message = msg;
        this.firstText = str;
        this.secondText = str2;
        this.items = list;
        this.sink = eventSink;
        this.callback = clickAction;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ReaderKt.archiveThread(this.message, this.firstText, this.secondText, (List) this.items, this.sink, this.callback);
            default:
                // The default branch covers every classId except 0, so an unexpected id deletes
                // and does not archive.
                return ReaderKt.deleteThread(this.message, this.firstText, this.secondText, (List) this.items, this.sink, this.callback);
        }
    }
}

/*
 * Turns one message-level reader action into a zero-argument callback. It passes the captured
 * two-argument callback and message to replyMessage for classId 0, replyAllAction for 1 and
 * forwardMessage for any other value.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

public final class MessageActionThunk implements X1.a_2 {
    public final int classId;
    public final X1.e_2 callback;
    public final Msg message;

    public MessageActionThunk(X1.e_2 callback, Msg message, int i) {
        this.classId = i;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ReaderKt.replyMessage(this.callback, this.message);
            case 1:
                return ReaderKt.replyAllAction(this.callback, this.message);
            default:
                return ReaderKt.forwardMessage(this.callback, this.message);
        }
    }
}

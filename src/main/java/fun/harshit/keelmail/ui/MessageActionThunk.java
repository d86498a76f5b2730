package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * classId 0 calls replyMessage and 1 calls replyAllAction. Any other value calls forwardMessage,
 * with the same callback and message.
 */
public final class MessageActionThunk implements Function0 {
    public final int classId;
    public final Function2 callback;
    public final Msg message;

    public MessageActionThunk(Function2 callback, Msg message, int i) {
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

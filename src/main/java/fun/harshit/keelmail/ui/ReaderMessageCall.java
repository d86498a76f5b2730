package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

/**
 * Chooses among six reader renderers, sender actions and body variants, by classId. It passes each
 * one the captured message, single-argument callback and index, followed by the two invoke
 * arguments.
 */
public final class ReaderMessageCall implements X1.e_2 {
    public final int classId;
    public final Msg message;
    public final X1.c_2 callback;
    public final int index;

    /**
     * The index comes third and classId last, and both are ints, so mixing them up compiles but
     * selects the wrong renderer.
     */
    public ReaderMessageCall(Msg msg, X1.c_2 function1, int i, int i2) {
        this.classId = i2;
        this.message = msg;
        this.callback = function1;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // For example, classId 3 with arguments (x, 5) calls renderMessageBody(message, callback,
        // index, x, 5). Any classId above 4 or below 0 reaches renderMessageBodyFinal.
        switch (this.classId) {
            case 0:
                return ReaderKt.senderActionsAlt(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ReaderKt.senderActions(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 2:
                return ReaderKt.renderMessageBodyRetry(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 3:
                return ReaderKt.renderMessageBody(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 4:
                return ReaderKt.messageBody(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            default:
                return ReaderKt.renderMessageBodyFinal(this.message, this.callback, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}

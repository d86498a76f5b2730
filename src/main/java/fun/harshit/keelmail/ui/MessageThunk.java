/*
 * Runs one of six message-dependent MailboxKt or ReaderKt calls on the stored message when
 * invoked, returning that call's result.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

// Message-dependent callback; kind selects the target.
public final class MessageThunk implements X1.a_2 {
    public final int kind;

    public final Msg msg;

    public MessageThunk(int kind, Msg msg) {
        this.kind = kind;
        this.msg = msg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MailboxKt.undoDeferredRow(this.msg);
            case 1:
                return MailboxKt.undoSwipe(this.msg);
            case 2:
                return ReaderKt.senderRuleFor(this.msg);
            case 3:
                return ReaderKt.readUnsubscribeTargets(this.msg);
            case 4:
                return ReaderKt.nonInlineAttachments(this.msg);
        }
        // Any kind other than 0 to 4 lands here; for example kind 5 asks whether images from the
        // sender are allowed.
        return ReaderKt.isImageSenderAllowed(this.msg);
    }
}

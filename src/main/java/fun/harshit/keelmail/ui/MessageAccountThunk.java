/*
 * Pairs a message with an account and, when invoked, runs either MailboxKt.launchMsgAction or
 * ReaderKt.markMessageUnread on them.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

// Message action run with the given account; the constructor used selects the action.
public final class MessageAccountThunk implements X1.a_2 {
    public final i2.w_2 account;

    public final int kind;

    public final Msg msg;

    /**
     * Account-first argument order selects kind 0, the message action; message-first order selects
     * kind 1, marking the message unread.
     */
    public MessageAccountThunk(i2.w_2 account, Msg msg) {
        this.kind = 0;
        this.account = account;
        this.msg = msg;
    }

    public MessageAccountThunk(Msg msg, i2.w_2 account) {
        this.kind = 1;
        this.msg = msg;
        this.account = account;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MailboxKt.launchMsgAction(this.msg, this.account);
        }
        return ReaderKt.markMessageUnread(this.msg, this.account);
    }
}

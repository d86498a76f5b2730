package fun.harshit.keelmail.ui;

import H1.G1_2;

import fun.harshit.keelmail.data.Msg;

// Deferred archive or trash of a single message; kind selects which one.
public final class MsgThunk implements X1.a_2 {
    public final G1_2 helper;

    public final int kind;

    public final Msg msg;

    public MsgThunk(Msg msg, G1_2 helper, int kind) {
        this.kind = kind;
        this.msg = msg;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        // Kind 0 archives and any nonzero kind trashes. Both use the same helper, and nothing runs
        // until invoke.
        return this.kind != 0 ? MailboxKt.deferTrash(this.msg, this.helper)
                : MailboxKt.deferArchive(this.msg, this.helper);
    }
}

package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.Msg;

/**
 * Selects one of three invite-card renderers by classId and forwards a captured message, account
 * and index, plus the two call arguments.
 */
public final class ReaderIndexedCall implements X1.e_2 {
    public final int classId;
    public final Msg message;
    public final Account account;
    public final int index;

    /**
     * The order is message, account, index, classId. Both trailing values are int, so a swap
     * compiles and misroutes silently.
     */
    public ReaderIndexedCall(Msg msg, Account account, int i, int i2) {
        this.classId = i2;
        this.message = msg;
        this.account = account;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Integer second argument throws on the cast or the unboxing before any
        // renderer runs.
        switch (this.classId) {
            case 0:
                return ReaderKt.inviteCardRetry(this.message, this.account, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ReaderKt.inviteCard(this.message, this.account, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            default:
                return ReaderKt.inviteCardAt(this.message, this.account, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}

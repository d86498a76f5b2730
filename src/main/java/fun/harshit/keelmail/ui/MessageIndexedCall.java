/*
 * Adapts three two-argument callbacks, two attachment sections and an empty-state drawing, to one
 * class. The captured index and target are passed ahead of the two call arguments, and the second
 * argument must be an Integer.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

public final class MessageIndexedCall implements X1.e_2 {
    public final int classId;
    /**
     * A Msg for classId 0 and 1, and an o0.g_2 for every other value. invoke casts to match, so a
     * mismatch throws ClassCastException.
     */
    public final Object target;
    public final int index;

    /**
     * The order is index, classId, target. Swapping the two ints compiles fine but picks the wrong
     * target and index.
     */
    public MessageIndexedCall(int i, int i2, Object obj) {
        this.classId = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                return ReaderKt.attachmentsSection((Msg) this.target, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ReaderKt.attachmentsSectionAlt((Msg) this.target, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
            default:
                return MailboxKt.drawEmptyArtAt((o0.g_2) this.target, this.index, (P.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}

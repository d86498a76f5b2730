/*
 * Packs the arguments for one of two one-argument callbacks, chosen by which constructor ran. The
 * first constructor sets kind 0, and invoke then snoozes the selected messages using a Long time
 * argument. The second sets kind 1, and invoke builds thread items into the v.r_2 scope it
 * receives. Several fields are typed Object so both layouts fit, and invoke casts them back
 * according to kind.
 */
package fun.harshit.keelmail.ui;

import H1.G1_2;
import H1.y2;

import P.l1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// One-argument callback: snoozes the selection (kind 0) or builds thread items (otherwise).
public final class ComposeLoadFunction implements X1.c_2 {
    public final P.h0_2 arg1;

    public final P.h0_2 arg2;

    /**
     * Holds an i2.w_2 for kind 0 but a String for kind 1; loader and folder likewise change type
     * with kind, so the casts in invoke depend on kind staying paired with its constructor.
     */
    public final Object account;

    public final Object folder;

    public final int kind;

    public final List list;

    public final Object loader;

    public final Set set;

    public ComposeLoadFunction(ArrayList list, Set set, i2.w_2 account, y2 loader,
            P.h0_2 arg1, P.h0_2 arg2, G1_2 folder) {
        this.kind = 0;
        this.list = list;
        this.set = set;
        this.account = account;
        this.loader = loader;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.folder = folder;
    }

    public ComposeLoadFunction(List list, String account, Set set, P.h0_2 arg1, P.h0_2 arg2,
            X1.e_2 loader, l1_2 folder) {
        this.kind = 1;
        this.list = list;
        this.account = account;
        this.set = set;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.loader = loader;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        if (kind != 0) {
            v.r_2 listScope = (v.r_2) p1;
            return ReaderKt.buildThreadItems(this.list, (String) this.account, this.set, this.arg1, this.arg2, (X1.e_2) this.loader,
                    (l1_2) this.folder, listScope);
        } else {
            // For kind 0 the argument must be a boxed Long, which is unboxed before being passed
            // on as the snooze time.
            long snoozeTime = (Long) p1;
            return MailboxKt.snoozeSelected((ArrayList) this.list, this.set, (i2.w_2) this.account, (y2) this.loader, this.arg1, this.arg2,
                    (G1_2) this.folder, snoozeTime);
        }
    }
}

/*
 * Stores a selection set, an item list, an account and a holder, and on invoke runs a bulk
 * MailboxKt action over them; the action is fixed at construction by which overload is called.
 */
package fun.harshit.keelmail.ui;

import java.util.ArrayList;
import java.util.Set;

// Bulk read or flag toggle on the selection; the constructor used selects the action.
public final class MailboxSetThunk implements X1.a_2 {
    public final i2.w_2 account;

    public final P.h0_2 callback;

    public final ArrayList items0;

    public final int kind;

    public final Set set;

    /**
     * Parameter order (list, set, account, holder) picks kind 0, so invoke toggles the read state
     * of the selection.
     */
    public MailboxSetThunk(ArrayList items, Set set, i2.w_2 account, P.h0_2 callback) {
        this.kind = 0;
        this.items0 = items;
        this.set = set;
        this.account = account;
        this.callback = callback;
    }

    /**
     * Parameter order (set, account, list, holder) picks kind 1, so invoke flags the selection
     * instead.
     */
    public MailboxSetThunk(Set set, i2.w_2 account, ArrayList items, P.h0_2 callback) {
        this.kind = 1;
        this.set = set;
        this.account = account;
        this.items0 = items;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MailboxKt.toggleReadSelected(this.items0, this.set, this.account, this.callback);
        }
        return MailboxKt.flagSelected(this.items0, this.set, this.account, this.callback);
    }
}

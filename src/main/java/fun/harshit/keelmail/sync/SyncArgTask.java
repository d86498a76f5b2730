/*
 * Holds a kind and three captured values and, when invoked, forwards them to one of three calls
 * and returns that call's result. Kind 0 notifies about a flag on a list, kind 1 about an account
 * sync, and every other kind launches a set-read on a message.
 */
package fun.harshit.keelmail.sync;

import X1.Function0;

import fun.harshit.keelmail.data.Msg;
import fun.harshit.keelmail.ui.MailboxKt;

import i2.w_2;

import java.util.List;

// Merged lambda: kind selects the call; first and second are cast to what that call takes.
public final class SyncArgTask implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public SyncArgTask(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Fixes kind 1, so invoke later calls notifyAccountSync(deviceId, root, flag).
     */
    public SyncArgTask(String deviceId, String root, boolean flag) {
        this(1, deviceId, root, flag);
    }

    @Override
    public final Object invoke() {
        // The casts happen only here: a first or second of the wrong type for the stored kind
        // throws ClassCastException at invoke, not at construction.
        switch (kind) {
            case 0: return MailSync.notifyFlag((String) first, (List) second, flag);
            case 1: return MailSync.notifyAccountSync((String) first, (String) second, flag);
            default: return MailboxKt.launchSetRead((w_2) first, (Msg) second, flag);
        }
    }
}

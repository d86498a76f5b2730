/*
 * Wraps one String in a single-argument function whose mode, fixed at construction, picks the
 * action: modes 0 to 2 pass it to G0.y_2.e with a G0.A_2, 3 appends it to an Integer, and 4, 5 and
 * the default apply SyncEngine's markSyncing, markAdded or markRemoved to a Status.
 */
package app.ui;

import fun.harshit.keelmail.net.SyncEngine;

public final class SyncStatusMapper implements X1.c_2 {
    public final int flags1;
    public final String value;

    public SyncStatusMapper(String s, int i) {
        this.flags1 = i;
        this.value = s;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.flags1) {
            case 0:
                G0.y_2.e((G0.A_2) obj, this.value);
                return J1.G.a;
            case 1:
                G0.y_2.e((G0.A_2) obj, this.value);
                return J1.G.a;
            case 2:
                G0.y_2.e((G0.A_2) obj, this.value);
                return J1.G.a;
            case 3:
                // string concatenation of the number and the value
                return ((Integer) obj).intValue() + this.value;
            case 4:
                return SyncEngine.markSyncing(this.value, (SyncEngine.Status) obj);
            case 5:
                return SyncEngine.markAdded(this.value, (SyncEngine.Status) obj);
            default:
                return SyncEngine.markRemoved(this.value, (SyncEngine.Status) obj);
        }
    }
}

package fun.harshit.keelmail.sync;

import fun.harshit.keelmail.data.AutoLogRow;
import fun.harshit.keelmail.data.Msg;
import kotlin.jvm.functions.Function1;

// Merged lambda: kind selects which one-argument mapping runs.
public final class SyncMapper implements Function1 {
    public final int kind;

    public SyncMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return ((AutoLogRow) p1).getId();
            case 1: return ((Msg) p1).getId();
            // The argument must be a Byte; any other boxed type throws ClassCastException.
            case 2: return String.format("%02x", (Byte) p1);
            // Only kind 3 passes the argument uncast, so any object, including null, is turned
            // into text here.
            case 3: return p1 != null ? p1.toString() : "";
            default: return SyncRuntime.INSTANCE.enqueue((Built) p1);
        }
    }
}

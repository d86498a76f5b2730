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
            case 0: return MailSync.AutomationSource.logIdOf((AutoLogRow) p1);
            case 1: return MailSync.MessagesSource.messageIdOf((Msg) p1);
            // The argument must be a Byte; any other boxed type throws ClassCastException.
            case 2: return SyncCore.formatHexByte((Byte) p1);
            // Only kind 3 passes the argument uncast, so any object, including null, reaches
            // stringOrEmpty.
            case 3: return SyncCore.stringOrEmpty(p1);
            default: return SyncRuntime.storeBuilt((Built) p1);
        }
    }
}

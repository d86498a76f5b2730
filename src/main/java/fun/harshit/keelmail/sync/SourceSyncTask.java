package fun.harshit.keelmail.sync;

import events.queue.SuiteSession;
import kotlin.jvm.functions.Function0;

// Merged lambda: kind selects which MailSync callback runs on the source.
public final class SourceSyncTask implements Function0 {
    public final int kind;
    public final SuiteSession source;

    /**
     * Argument order differs from ListSyncTask: the source comes first, then the kind.
     */
    public SourceSyncTask(SuiteSession source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Kind 2 and every other kind outside 0 and 1 try to pair.
        switch (kind) {
            case 0: {
                String deviceId = source.prefs.getString("deviceId");
                return deviceId != null ? deviceId : "";
            }
            case 1: return source.getToken();
            default: MailSync.INSTANCE.pair(source); return kotlin.Unit.INSTANCE;
        }
    }
}

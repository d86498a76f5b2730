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
        // Kind 2 and every other kind outside 0 and 1 run probeProviders.
        switch (kind) {
            case 0: return MailSync.deviceIdOf(source);
            case 1: return MailSync.tokenOf(source);
            default: return MailSync.probeProviders(source);
        }
    }
}

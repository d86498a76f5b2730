package fun.harshit.keelmail.sync;

import java.util.List;
import kotlin.jvm.functions.Function0;

// Merged lambda: kind selects which MailSync callback runs on the list.
public final class ListSyncTask implements Function0 {
    public final int kind;
    public final List items;

    public ListSyncTask(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1 runs notifyInserted, so an unrecognised kind still returns a
        // result and never throws here.
        switch (kind) {
            case 0: return MailSync.notifyFlagsApplied(items);
            case 1: return MailSync.notifyDeleting(items);
            default: return MailSync.notifyInserted(items);
        }
    }
}

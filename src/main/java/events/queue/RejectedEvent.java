package events.queue;

import kotlin.text.StringsKt;

public final class RejectedEvent {
    public final int index;

    public final String reason;

    /**
     * Permanent reasons are the three fixed names and any case-sensitive "upsert:" prefix. The
     * index is not consulted.
     */
    public final boolean isPermanent() {
        if (reason.equals("unknown_kind") || reason.equals("bad_kind") || reason.equals("too_large") || StringsKt.startsWith(reason, "upsert:", false)) {
            return true;
        }
        return false;
    }

    public RejectedEvent(int index, String reason) {
        this.index = index;
        this.reason = reason;
    }

}

package events.queue;

import kotlin.text.StringsKt;

public final class RejectedEvent {
    public final int index;

    public final String kind;

    /**
     * Permanent kinds are the three fixed names and any case-sensitive "upsert:" prefix. The
     * index is not consulted.
     */
    public final boolean isPermanent() {
        String kind = this.kind;
        if (kind.equals("unknown_kind") || kind.equals("bad_kind") || kind.equals("too_large") || StringsKt.startsWith(kind, "upsert:", false) == true) {
            return true;
        }
        return false;
    }

    public RejectedEvent(int i, String str) {
        this.index = i;
        this.kind = str;
    }

}

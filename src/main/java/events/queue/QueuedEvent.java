package events.queue;

public final class QueuedEvent {
    public final long id;
    public final String json;

    public final String dedupeKey;

    /**
     * Arguments are id, dedupe key, then JSON text.
     */
    public QueuedEvent(long j, String str, String str2) {
        this.id = j;
        this.dedupeKey = str;
        this.json = str2;
    }

}

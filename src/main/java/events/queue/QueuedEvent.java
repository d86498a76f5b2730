/*
 * Carries one stored row: its database id, its dedupe key and its JSON text. deleteByIds reads
 * only the id.
 */
package events.queue;

public final class QueuedEvent {
    public final long id;
    public final String json;

    public final String dedupeKey;

    public QueuedEvent(long id, String dedupeKey, String json) {
        this.id = id;
        this.dedupeKey = dedupeKey;
        this.json = json;
    }

}

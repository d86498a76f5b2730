package events.queue;

/**
 * Snapshot of the upload queue: rows waiting, and the sent, failed and dropped totals with the time
 * of the last upload.
 */
public final class EventStats {
    public final int queued;
    public final long sent;
    public final long failed;
    public final long dropped;
    public final long lastUploadAt;

    public EventStats(int queued, long sent, long failed, long dropped, long lastUploadAt) {
        this.queued = queued;
        this.sent = sent;
        this.failed = failed;
        this.dropped = dropped;
        this.lastUploadAt = lastUploadAt;
    }

}

/*
 * Captures a long and two strings and, on invoke, hands them in the same order to
 * MailSync.notifyBody for kind 0 or to ReaderKt.renderBody for any other kind.
 */
package fun.harshit.keelmail.sync;

import X1.Function0;

import fun.harshit.keelmail.ui.ReaderKt;

// Merged lambda: kind 0 goes to MailSync, any other kind to the reader.
public final class SyncKeyTask implements Function0 {
    public final int kind;
    public final long time;
    public final String key;
    public final String label;

    public SyncKeyTask(long time, String key, String label) {
        this.kind = 0;
        this.time = time;
        this.key = key;
        this.label = label;
    }

    /**
     * Sets kind 1 and stores shift in time, so new SyncKeyTask(a, b, 5L) later calls
     * renderBody(5L, a, b).
     */
    public SyncKeyTask(String rawCid, String label, long shift) {
        this.kind = 1;
        this.key = rawCid;
        this.label = label;
        this.time = shift;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return MailSync.notifyBody(time, key, label);
            default: return ReaderKt.renderBody(time, key, label);
        }
    }
}

/*
 * Runs one of six argument-free factories picked by kind and returns its result: 0 gives
 * MailSync.defaultSources, 1 to 4 go to SyncRuntime, and any other value falls through to
 * createBackfill.
 */
package fun.harshit.keelmail.sync;

import X1.Function0;

// Merged lambda: kind selects which no-argument sync factory runs.
public final class SyncStepTask implements Function0 {
    public final int kind;

    public SyncStepTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return MailSync.defaultSources();
            case 1: return SyncRuntime.noOp();
            case 2: return SyncRuntime.defaultResolve();
            case 3: return SyncRuntime.getSources();
            case 4: return SyncRuntime.createStore();
            default: return SyncRuntime.createBackfill();
        }
    }
}

/*
 * Turns content change notifications into one delayed run of a RefreshRunnable on the given
 * handler: each change cancels the pending run and schedules it again delayMillis later.
 */
package app.ui;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class DebouncedContentObserver extends ContentObserver {
    public final Handler handler;
    public final RefreshRunnable callback;
    public final long delayMillis;

    public DebouncedContentObserver(Handler handler, RefreshRunnable callback, long delayMillis) {
        super(handler);
        this.handler = handler;
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Debounce noisy updates so rapid provider bursts collapse into one refresh pass.
        Handler handler = this.handler;
        RefreshRunnable callback = this.callback;
        // Removing the pending run first is what restarts the delay; with changes 100 ms apart and
        // a 500 ms delay, only the last change leads to a run.
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, delayMillis);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // The Uri is dropped, so every change is handled the same way.
        onChange(selfChange);
    }
}

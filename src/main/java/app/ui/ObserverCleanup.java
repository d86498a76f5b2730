/*
 * Undoes a DebouncedContentObserver setup when invoked: it drops any pending refresh callback from
 * the handler and, only when registered is true, unregisters the observer from the context's
 * content resolver.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObserverCleanup implements Function0 {
    public final Handler handler;
    public final RefreshRunnable callback;
    public final boolean registered;
    public final Context context;
    public final DebouncedContentObserver observer;

    public ObserverCleanup(Handler handler, RefreshRunnable refreshRunnable, boolean z, Context context, DebouncedContentObserver debouncedContentObserver) {
        this.handler = handler;
        this.callback = refreshRunnable;
        this.registered = z;
        this.context = context;
        this.observer = debouncedContentObserver;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        DebouncedContentObserver debouncedContentObserver = this.observer;
        // Cancelling first means a refresh queued by a late change does not run after cleanup.
        this.handler.removeCallbacks(this.callback);
        if (this.registered) {
            // Any Throwable from unregistering is caught and passed to r0.f_2.m, so invoke still
            // returns normally.
            try {
                context.getContentResolver().unregisterContentObserver(debouncedContentObserver);
            } catch (Throwable th) {
                r0.f_2.m(th);
            }
        }
        return Unit.INSTANCE;
    }
}

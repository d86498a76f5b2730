/*
 * Runs one of three jobs on context, chosen by tag: tag 0 calls f3.a.b, tag 1 hands a new tag-2
 * RefreshRunnable to a fresh executor, and other tags call v1.d_2.s with a new i.a_2 and v1.d_2.a.
 */
package app.ui;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RefreshRunnable implements Runnable {
    public final int tag;
    public final Context context;

    public RefreshRunnable(Context context, int tag) {
        this.tag = tag;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0:
                f3.a.b(context);
                return;
            case 1:
                // Core size 0, maximum 1 and an unbounded queue give a single worker thread, and
                // with a 0 ms keep-alive that thread is not kept once idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())
                        .execute(new RefreshRunnable(context, 2));
                return;
            default:
                {
                    i.a_2 executor = new i.a_2(1);
                    A1.l_2 diagnostics = v1.d_2.a;
                    v1.d_2.s(context, executor, diagnostics, false);
                    return;
                }
        }
    }
}

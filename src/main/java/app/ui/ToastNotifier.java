package app.ui;

import android.content.Context;
import android.widget.Toast;

import fun.harshit.keelmail.ui.UndoCallback;

public final class ToastNotifier implements EventSink {
    public static final ToastNotifier INSTANCE = new ToastNotifier();

    @Override
    public final void show(String message, long duration, UndoCallback onUndo) {
        showWithAction(message, "Undo", onUndo);
    }

    @Override
    public final void showWithAction(String message, String actionLabel, X1.a_2 onAction) {
        try {
            // No toast appears when appContext is null. Any exception while building or showing
            // the toast goes to r0.f_2.m, so callers never see it.
            Context context = ComposeScreens.appContext;
            if (context != null) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, message, 0).show();
            }
        } catch (Throwable e) {
            r0.f_2.m(e);
        }
    }

    @Override
    public final void showAction(String message, X1.a_2 onAction) {
        showWithAction(message, "Undo", onAction);
    }
}

package app.ui;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;

public final class ToastNotifier implements EventSink {
    public static final ToastNotifier INSTANCE = new ToastNotifier();

    @Override
    public final void showColored(String message, long duration, Function0 onUndo) {
        showWithAction(message, "Undo", onUndo);
    }

    @Override
    public final void showWithAction(String message, String actionLabel, Function0 onAction) {
        try {
            // No toast appears when appContext is null. Any exception while building or showing
            // the toast goes to ResultKt.createFailure, so callers never see it.
            Context context = Kit.appContext;
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    @Override
    public final void showAction(String message, Function0 onAction) {
        showWithAction(message, "Undo", onAction);
    }
}

/*
 * Wraps a click. When enabled is false, it reads the haptics setting from AppContext and performs
 * haptic feedback on view if the value is true or is a J1.m_2. A read that throws is replaced by
 * r0.f_2.m(e), which goes through the same check. message is then passed to onClick.
 */
package app.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Haptic feedback wrapper for click actions
public final class HapticClickAction implements Function0 {
    public final boolean enabled;
    public final View view;
    public final Function1 onClick;
    public final String message;

    public HapticClickAction(boolean enabled, View view, Function1 onClick, String message) {
        this.enabled = enabled;
        this.view = view;
        this.onClick = onClick;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Feedback depends on enabled being false; when enabled is true, only onClick runs.
        if (!enabled) {
            Object haptics;
            try {
                haptics = AppContext.getInstance().theme.haptics;
            } catch (Throwable e) {
                haptics = r0.f_2.m(e);
            }
            // Haptics stay on when the setting cannot be read.
            if ((Boolean) (haptics instanceof J1.m_2 ? Boolean.TRUE : haptics)) {
                view.performHapticFeedback(4);
            }
        }
        // onClick runs on every path, including when the setting read throws.
        onClick.invoke(message);
        return Unit.INSTANCE;
    }
}

package app.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The second class of HapticClickAction.2.java, under its own name: a click that passes a String key (a chip or choice
 * key), with a tick (feedback 4) first when the theme's haptics setting is on. HapticClickAction passes an int index.
 */
public final class HapticKeyClickAction implements Function0 {
    public final boolean suppressed;
    public final View view;
    public final Function1 onClick;
    public final String key;

    public HapticKeyClickAction(boolean suppressed, View view, Function1 onClick, String key) {
        this.suppressed = suppressed;
        this.view = view;
        this.onClick = onClick;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        if (!suppressed && Kit.hapticsEnabled()) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        onClick.invoke(key);
        return Unit.INSTANCE;
    }
}

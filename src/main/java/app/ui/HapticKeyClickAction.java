package app.ui;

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
    public final String message;

    public HapticKeyClickAction(boolean suppressed, View view, Function1 onClick, String message) {
        this.suppressed = suppressed;
        this.view = view;
        this.onClick = onClick;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        if (!suppressed && Kit.hapticsEnabled()) {
            view.performHapticFeedback(4);
        }
        onClick.invoke(message);
        return Unit.INSTANCE;
    }
}

/*
 * Applies a stored dim amount to a window when invoked, does nothing when the window is null, and
 * returns Unit.INSTANCE either way.
 */
package app.ui;

import android.view.Window;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DimAmountSetter implements Function0 {
    public final Window window;
    public final float dimAmount;

    public DimAmountSetter(Window window, float dimAmount) {
        this.window = window;
        this.dimAmount = dimAmount;
    }

    @Override
    public final Object invoke() {
        if (this.window != null) {
            this.window.setDimAmount(this.dimAmount);
        }
        return Unit.INSTANCE;
    }
}

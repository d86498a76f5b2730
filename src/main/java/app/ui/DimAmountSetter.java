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
        Window window = this.window;
        // A null window makes this a no-op instead of a NullPointerException.
        if (window != null) {
            window.setDimAmount(this.dimAmount);
        }
        return Unit.INSTANCE;
    }
}

package app.ui;

import android.view.Window;

public final class DimAmountSetter implements X1.a_2 {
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
        return J1.G.a;
    }
}

/*
 * Computes an animated number by clamping the progress to 0..1 and easing it with a cubic ease-out
 * from the start value towards the target. The result is then rounded to the requested number of
 * decimals.
 */
package app.ui;

import animation.FloatState;
import functions.ClickAction;
import mathutil.MathUtil;
import runtime.DoubleState;
import utils.ArrayUtils;

public final class RoundedEaseValue implements ClickAction {
    public final DoubleState fromValue;
    public final DoubleState toValue;
    public final FloatState progressState;
    public final int decimals;

    public RoundedEaseValue(FloatState progressState, int decimals, DoubleState fromValue, DoubleState toValue) {
        this.progressState = progressState;
        this.decimals = decimals;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    public final Object invoke() {
        double d;
        double from = this.fromValue.getDoubleValue();
        double to = this.toValue.getDoubleValue();
        double progress = MathUtil.coerceIn(((Number) this.progressState.getValue()).floatValue(), 0.0f, 1.0f);
        // cubic ease-out from the start value towards the target, rounded to the given number of decimals
        double eased = 1.0d - Math.pow(1.0d - progress, 3);
        // At progress 1 or above, the target is returned exactly. For example, from 0 to 10 at
        // progress 0.5 gives eased = 1 − 0.125 = 0.875 and a value of 8.75.
        double value = !(progress >= 1.0d) ? ((to - from) * eased) + from : to;
        int i = this.decimals;
        // Zero or negative decimals round to a whole number, and more than 9 decimals are capped
        // at 9. With 2 decimals, the value is scaled by 100, passed through ArrayUtils.round, and
        // divided by 100 again.
        if (i <= 0) {
            d = ArrayUtils.round(value);
        } else {
            double pow = Math.pow(10.0d, i > 9 ? 9 : i);
            d = ArrayUtils.round(value * pow) / pow;
        }
        return d;
    }
}

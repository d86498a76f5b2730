/*
 * Re-runs Kit.AnimatedNumber with the value, modifier, style, color, decimals, animated flag and
 * format function captured when the wrapper was built. invoke takes the composer and an Integer,
 * rebuilds the changed flags from the captured changed, passes 0 as the final argument and returns
 * Unit.INSTANCE.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaWrapper2 implements Function2 {
    /**
     * Both switch branches make the identical call, so every variant value, 0 or otherwise,
     * behaves the same.
     */
    public final int variant;
    public final double value;
    public final Modifier modifier;
    public final TextStyle style;
    public final long color;
    public final int decimals;
    public final boolean animated;
    public final Function1 format;
    /**
     * The field is final and kept as given; the lowest bit is added only to the local flags that
     * invoke builds, so every repeat starts from this same value.
     */
    public final int changed;

    public ComposeLambdaWrapper2(double value, Modifier modifier, TextStyle style, long color, int decimals, boolean animated, Function1 format, int changed, int variant) {
        this.variant = variant;
        this.value = value;
        this.modifier = modifier;
        this.style = style;
        this.color = color;
        this.decimals = decimals;
        this.animated = animated;
        this.format = format;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The lowest bit of changed is set before updateChangedFlags; changedArg is only
                // checked to be an Integer.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.AnimatedNumber(this.value, this.modifier, this.style, this.color, this.decimals, this.animated, this.format, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 lands here, with the same arguments and result as case 0.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.AnimatedNumber(this.value, this.modifier, this.style, this.color, this.decimals, this.animated, this.format, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

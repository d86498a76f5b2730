package app.ui;

/**
 * Holds every argument of showAnimatedNumber so invoke can repeat the call with identical values.
 */
public final class ComposeLambdaWrapper2 implements X1.e_2 {
    public final int variant;
    public final double value;
    public final b0.q_2 modifier;
    public final I0.U_2 style;
    public final long color;
    public final int decimals;
    public final boolean animated;
    public final X1.c_2 format;
    public final int changed;

    public ComposeLambdaWrapper2(double value, b0.q_2 modifier, I0.U_2 style, long color, int decimals, boolean animated, X1.c_2 format, int changed, int variant) {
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
    public final Object invoke(Object p1, Object p2) {
        // Both branches make the same call, so variant does not change behaviour.
        switch (this.variant) {
            case 0: {
                P.m_2 composer = (P.m_2) p1;
                ((Integer) p2).getClass();
                // The lowest bit of changed is set before a0; p2 is only checked to be an Integer.
                int changedFlags = P.d_2.a0(this.changed | 1);
                I0.U_2 style = this.style;
                X1.c_2 format = this.format;
                ComposeScreens.showAnimatedNumber(this.value, this.modifier, style, this.color, this.decimals, this.animated, format, composer, changedFlags);
                return J1.G.a;
            }
            default: {
                P.m_2 composer = (P.m_2) p1;
                ((Integer) p2).getClass();
                int changedFlags = P.d_2.a0(this.changed | 1);
                boolean animated = this.animated;
                X1.c_2 format = this.format;
                ComposeScreens.showAnimatedNumber(this.value, this.modifier, this.style, this.color, this.decimals, animated, format, composer, changedFlags);
                return J1.G.a;
            }
        }
    }
}

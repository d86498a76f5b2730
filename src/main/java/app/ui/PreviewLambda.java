/*
 * Holds four fixed composable bodies selected by variant, one per shared INSTANCE constant. Each
 * invoke first checks the flags and composer for a skip, then emits a divider, one of two styled
 * labels, or an L.u_2.a call colored with a value read from the composer through L.G.a, and
 * returns J1.G.a.
 */
package app.ui;

public final class PreviewLambda implements X1.e_2 {
    public static final PreviewLambda INSTANCE_0 = new PreviewLambda(0);
    public static final PreviewLambda INSTANCE_1 = new PreviewLambda(1);
    public static final PreviewLambda INSTANCE_2 = new PreviewLambda(2);
    public static final PreviewLambda INSTANCE_3 = new PreviewLambda(3);

    /**
     * Values outside 0 to 2 all run the default branch, as INSTANCE_3 does.
     */
    public final int variant;

    public PreviewLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        J1.G unit = J1.G.a;
        switch (this.variant) {
            case 0: {
                P.m_2 composer = (P.m_2) p1;
                // The skip check applies only when the low two bits of the flags are 2: flags 6
                // gives 6 & 3 = 2, so B() is consulted and, if true, P() runs and nothing is
                // emitted; flags 1 gives 1 and always emits.
                if ((((Number) p2).intValue() & 3) == 2) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                UiComponents.HorizontalDivider(composer, 0);
                return unit;
            }
            case 1: {
                P.m_2 composer = (P.m_2) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                // Variants 1 and 3 differ in text style, color (primary versus outline), the size
                // argument and the final argument, 20 versus 4.
                ComposeScreens.DefaultLabel(TextStyles.primaryStyle(), null, null, AppTheme.current().primary, 0.0F, composer, 48, 20);
                return unit;
            }
            case 2: {
                P.m_2 composer = (P.m_2) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                L.u_2 icons = L.u_2.a;
                P.m1_2 contentColorLocal = L.G.a;
                icons.a(null, 0.0F, 0.0F, null, ((L.E_2) ((P.q_2) composer).k(contentColorLocal)).A, composer, 196608, 15);
                return unit;
            }
            default: {
                P.m_2 composer = (P.m_2) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                ComposeScreens.DefaultLabel(TextStyles.secondaryStyle(), null, null, AppTheme.current().outline, Typescale.captionSize, composer, 48, 4);
                return unit;
            }
        }
    }
}

/*
 * Holds the arguments of one of three calls and replays it from a two-argument invoke; each
 * constructor fixes flags1, 0 for ComposeScreens.PaddedColumn, 1 for ComposeScreens.countBadge and
 * 2 for ReaderKt.imagesBlockedBar. The fields target, visible, attach, extra and shape change
 * meaning and type with that mode, and invoke casts them back.
 */
package app.ui;

import fun.harshit.keelmail.ui.ReaderKt;

import java.util.Set;

public final class ReaderWrapper implements X1.e_2 {

    public final int flags1;

    /**
     * The changed flags in mode 0, the count in mode 1 and surfaceStyle in mode 2.
     */
    public final int target;

    public final Object visible;

    public final Object attach;

    public final Object extra;

    /**
     * defaults in mode 0, changed flags in mode 1 and doubleClickWrapper in mode 2.
     */
    public final int shape;

    public ReaderWrapper(int surfaceStyle, Set transformer, String onLinkClickWrapper, X1.a_2 onNavigateBack, int doubleClickWrapper) {
        
        this.flags1 = 2;
        this.target = surfaceStyle;
        this.visible = transformer;
        this.extra = onLinkClickWrapper;
        this.attach = onNavigateBack;
        this.shape = doubleClickWrapper;
    }
    public ReaderWrapper(b0.q_2 modifier, X1.a_2 onClick, X1.f_2 content, int changed, int defaults) {
        
        this.flags1 = 0;
        this.visible = modifier;
        this.attach = onClick;
        this.extra = content;
        this.target = changed;
        this.shape = defaults;
    }
    public ReaderWrapper(int count, b0.q_2 modifier, I0.U_2 style, X1.c_2 onChange, int changed) {
        
        this.flags1 = 1;
        this.target = count;
        this.visible = modifier;
        this.attach = style;
        this.extra = onChange;
        this.shape = changed;
    }

    @Override

    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0:
                P.m_2 platformTextStyleDefaults = (P.m_2) obj;
                ((Integer) obj2).getClass();
                // target | 1 goes through P.d_2.a0 and shape follows unchanged; in mode 1 it is
                // shape that gets the low bit.
                ComposeScreens.PaddedColumn((b0.q_2) this.visible, (X1.a_2) this.attach, (X1.f_2) this.extra, platformTextStyleDefaults, P.d_2.a0(this.target | 1), this.shape);
                return J1.G.a;
            case 1:
                P.m_2 androidUiComposeComposer = (P.m_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.countBadge(this.target, (b0.q_2) this.visible, (I0.U_2) this.attach, (X1.c_2) this.extra, androidUiComposeComposer, P.d_2.a0(this.shape | 1));
                return J1.G.a;
            default:
                P.m_2 composer = (P.m_2) obj;
                int intValue = (Integer) obj2;
                // Only this branch uses obj2 as a value, and it returns the callee's result
                // instead of J1.G.a.
                return ReaderKt.imagesBlockedBar(this.target, (Set) this.visible, (String) this.extra, (X1.a_2) this.attach, this.shape, composer, intValue);
        }
    }
}

/*
 * A four-argument composable lambda with two modes. Variant 0 takes a boolean and invokes content
 * when true or state when false, so both must be X.b_2 lambdas. Variant 1 takes an index, maps it
 * to a label through content, and renders it with B3.b using state's style combined with the
 * theme's label style.
 */
package app.ui;

import L.B3;

public final class ToggleContentFunction implements X1.g_2 {
    public final int variant;
    public final J1.f_2 content;
    public final Object state;


    public ToggleContentFunction(J1.f_2 f_2Var, Object obj, int i2) {
        this.variant = i2;
        this.content = f_2Var;
        this.state = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0: {
                n.j_2 crossfade = (n.j_2) obj;
                // The n.j_2 scope and the trailing int argument are not used by either branch.
                boolean active = (Boolean) obj2;
                P.m_2 comp = (P.m_2) obj3;
                ((Number) obj4).intValue();
                P.q_2 composerImpl = (P.q_2) comp;
                Object selectedContent;
                // The V call takes a different number in each branch, so the two choices are kept
                // apart.
                if (active) {
                    composerImpl.V(48640024);
                    selectedContent = this.content;
                } else {
                    composerImpl.V(48640470);
                    selectedContent = this.state;
                }
                ((X.b_2) selectedContent).invoke(composerImpl, 0);
                composerImpl.p(false);
                return J1.G.a;
            }
            default: {
                n.j_2 scope = (n.j_2) obj;
                int index = ((Number) obj2).intValue();
                P.m_2 comp2 = (P.m_2) obj3;
                ((Number) obj4).intValue();
                // In this variant, content must be an X1.c_2 that returns a String for an int
                // index.
                String label = (String) ((X1.c_2) this.content).invoke(index);
                AppTheme theme = AppContext.tokens().typography;
                // The stored style's d method is given the typography labelStyle.
                I0.U_2 baseStyle = ((I0.U_2) this.state).d(theme.labelStyle);
                B3.b(label, null, 0L, 0L, null, null, null, 0L, null, new T0.w_2(3), 0L, 0, false, 0, 0, null, baseStyle, comp2, 0, 0, 65022);
                return J1.G.a;
            }
        }
    }
}

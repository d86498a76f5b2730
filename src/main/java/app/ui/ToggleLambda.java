package app.ui;

/**
 * Captures every argument of animateFlip so invoke can repeat the call with the same values.
 */
public final class ToggleLambda implements X1.e_2 {
    public final int variant;
    public final boolean checked;
    public final X.b_2 content;
    public final X1.e_2 label;
    public final b0.q_2 modifier;
    public final boolean enabled;
    public final int changed;

    public ToggleLambda(boolean checked, X.b_2 content, X1.e_2 label, b0.q_2 modifier, boolean enabled, int changed, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.content = content;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * Both branches make the identical call, so variant has no effect on behaviour.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                P.m_2 composer = (P.m_2) p1;
                ((Integer) p2).getClass();
                // The lowest bit of changed is set before it goes through a0, as in the other
                // captured-argument lambdas.
                int changedFlags = P.d_2.a0(this.changed | 1);
                X.b_2 content = this.content;
                b0.q_2 modifier = this.modifier;
                boolean enabled = this.enabled;
                ComposeScreens.animateFlip(this.checked, content, this.label, modifier, enabled, composer, changedFlags);
                return J1.G.a;
            }
            default: {
                P.m_2 composer = (P.m_2) p1;
                ((Integer) p2).getClass();
                int changedFlags = P.d_2.a0(this.changed | 1);
                X.b_2 content = this.content;
                b0.q_2 modifier = this.modifier;
                boolean enabled = this.enabled;
                ComposeScreens.animateFlip(this.checked, content, this.label, modifier, enabled, composer, changedFlags);
                return J1.G.a;
            }
        }
    }
}

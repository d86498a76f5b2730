/*
 * Stores a button's arguments and replays them into Components.button when invoked with a
 * composer. Both variant branches do exactly the same thing, so variant has no effect on
 * behaviour.
 */
package app.ui;

public final class ButtonFunction implements X1.e_2 {
    public final int variant;
    public final String label;
    public final b0.q_2 modifier;
    public final String description;
    public final boolean enabled;
    public final boolean selected;
    public final X.b_2 content;
    public final int changed;
    public final int defaultFlags;

    /**
     * The last argument, i3, becomes variant; i becomes changed and i2 becomes defaultFlags.
     */
    public ButtonFunction(String str, b0.q_2 modifier, String str2, boolean z, boolean z2, X.b_2 cVar, int i, int i2, int i3) {
        this.variant = i3;
        this.label = str;
        this.modifier = modifier;
        this.description = str2;
        this.enabled = z;
        this.selected = z2;
        this.content = cVar;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changedBits;
        switch (this.variant) {
            case 0: {
                P.m_2 comp = (P.m_2) obj;
                ((Integer) obj2).intValue();
                // The stored changed value has bit 1 set before it is passed through P.d_2.a0 and
                // handed on as Components.button's change argument.
                changedBits = P.d_2.a0(this.changed | 1);
                X.b_2 lambda = this.content;
                int flags = this.defaultFlags;
                // The second invoke argument is unboxed and ignored; only the composer is
                // forwarded.
                Components.button(this.label, this.modifier, this.description, this.enabled, this.selected, lambda, comp, changedBits, flags);
                return J1.G.a;
            }
            default: {
                P.m_2 comp = (P.m_2) obj;
                ((Integer) obj2).intValue();
                changedBits = P.d_2.a0(this.changed | 1);
                X.b_2 lambda = this.content;
                int flags = this.defaultFlags;
                Components.button(this.label, this.modifier, this.description, this.enabled, this.selected, lambda, comp, changedBits, flags);
                return J1.G.a;
            }
        }
    }
}

/*
 * Holds a label row's arguments and replays them into Components.labelRow when invoked with a
 * composer. Both branches of the variant switch are identical, so the stored variant does not
 * change the outcome.
 */
package app.ui;

public final class LabelFunction implements X1.e_2 {
    public final int variant;
    public final String title;
    
    public final String subtitle;
    
    public final b0.q_2 modifier;
    
    public final String detail;
    
    public final String actionLabel;
    
    public final X1.a_2 onClick;
    
    public final X1.e_2 content;
    
    public final int changed;
    
    public final int defaultFlags;


    /**
     * i4 becomes variant, i2 becomes changed and i3 becomes defaultFlags; the other arguments map
     * to fields in order.
     */
    public LabelFunction(String str, String str2, b0.q_2 modifier, String str3, String str4, X1.a_2 clickAction, X1.e_2 content, int i2, int i3, int i4) {
        this.variant = i4;
        this.title = str;
        this.subtitle = str2;
        this.modifier = modifier;
        this.detail = str3;
        this.actionLabel = str4;
        this.onClick = clickAction;
        this.content = content;
        this.changed = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changedVar;
        switch (this.variant) {
            case 0: {
                P.m_2 composer = (P.m_2) obj;
                ((Integer) obj2).intValue();
                // Bit 1 is set on changed and the result of P.d_2.a0 is passed as labelRow's
                // change argument, while defaultFlags is passed unchanged.
                changedVar = P.d_2.a0(this.changed | 1);
                String str = this.title;
                String str2 = this.subtitle;
                X1.e_2 tVar = this.content;
                int i2 = this.defaultFlags;
                Components.labelRow(str, str2, this.modifier, this.detail, this.actionLabel, this.onClick, tVar, composer, changedVar, i2);
                return J1.G.a;
            }
            default: {
                P.m_2 composer = (P.m_2) obj;
                ((Integer) obj2).intValue();
                changedVar = P.d_2.a0(this.changed | 1);
                String str = this.title;
                String str2 = this.subtitle;
                X1.e_2 tVar = this.content;
                int i2 = this.defaultFlags;
                Components.labelRow(str, str2, this.modifier, this.detail, this.actionLabel, this.onClick, tVar, composer, changedVar, i2);
                return J1.G.a;
            }
        }
    }
}

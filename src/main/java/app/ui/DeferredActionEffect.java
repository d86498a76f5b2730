package app.ui;

/**
 * Holds the arguments of one of two composables and replays them when invoked with a composer.
 * flags1 selects the call: 0 for ConfirmDialog, 1 for DsButton.
 */
public final class DeferredActionEffect implements X1.e_2 {

    public final int flags1;

    public final String label;

    public final X1.a_2 action;

    /**
     * first and second change type with the constructor used. The casts in invoke hold only
     * because each constructor also fixes flags1.
     */
    public final Object first;

    public final Object second;

    public final String name;

    public final boolean enabled;

    public final String tag;

    public final Object extra;

    public final int flags2;

    public DeferredActionEffect(String label, X1.a_2 action, String name, X1.a_2 secondAction, String tag, String firstText, boolean enabled, X1.f_2 extra, int flags2) {
        
        this.flags1 = 0;
        this.label = label;
        this.action = action;
        this.name = name;
        // Argument order differs from field order here: secondAction goes to second and firstText
        // goes to first, matching the ConfirmDialog argument order.
        this.second = secondAction;
        this.tag = tag;
        this.first = firstText;
        this.enabled = enabled;
        this.extra = extra;
        this.flags2 = flags2;
    }
    public DeferredActionEffect(String label, X1.a_2 action, b0.q_2 modifier, ButtonVariant variant, String name, boolean enabled, String tag, o0.g_2 extra, int flags2) {
        
        this.flags1 = 1;
        this.label = label;
        this.action = action;
        this.first = modifier;
        this.second = variant;
        this.name = name;
        this.enabled = enabled;
        this.tag = tag;
        this.extra = extra;
        this.flags2 = flags2;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0 -> {
                P.m_2 composer = (P.m_2) obj;
                ((Integer) obj2).intValue();
                // The low bit is set on flags2 before it is passed as the changed argument; the
                // Integer argument is unboxed but not otherwise used.
                int changed = P.d_2.a0(this.flags2 | 1);
                DesignSystem.ConfirmDialog(this.label, this.action, this.name, (X1.a_2) this.second, this.tag, (String) this.first, this.enabled, (X1.f_2) this.extra, composer, changed);
                return J1.G.a;
            }
            default -> {
                P.m_2 composer = (P.m_2) obj;
                ((Integer) obj2).intValue();
                int changed = P.d_2.a0(this.flags2 | 1);
                DesignSystem.DsButton(this.label, this.action, (b0.q_2) this.first, (ButtonVariant) this.second, this.name, this.enabled, this.tag, (o0.g_2) this.extra, composer, changed);
                return J1.G.a;
            }
        }
    }
}

package app.ui;

/**
 * Replays one DsChip call with the stored arguments when invoked with a composer; mode is stored
 * in flags1.
 */
public final class ComposableAction implements X1.e_2 {

    public final int flags1;

    public final String label;

    public final boolean enabled;

    public final X1.a_2 visible;

    public final b0.q_2 index;

    public final String flags;

    public final i0.B_2 color;

    public final boolean elevation;

    public final String name;

    public final int shape;

    public final int tag;

    public ComposableAction(String label, boolean enabled, X1.a_2 visible, b0.q_2 index, String flags, i0.B_2 color, boolean elevation, String name, int shape, int path, int mode) {
        
        this.flags1 = mode;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.index = index;
        this.flags = flags;
        this.color = color;
        this.elevation = elevation;
        this.name = name;
        this.shape = shape;
        this.tag = path;
    }

    @Override

    public final Object invoke(Object obj, Object obj2) {
        // Every mode value leads to the same DsChip call with the same arguments.
        switch (this.flags1) {
            case 0:
                P.m_2 plutusCode = (P.m_2) obj;
                ((Integer) obj2).getClass();
                // shape, with its low bit set, fills the changed position, and the value stored as
                // tag (the constructor's path) is passed last.
                ComposeScreens.DsChip(this.label, this.enabled, this.visible, this.index, this.flags, this.color, this.elevation, this.name, plutusCode, P.d_2.a0(this.shape | 1), this.tag);
                return J1.G.a;
            default:
                P.m_2 androidUiComposeComposer = (P.m_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.DsChip(this.label, this.enabled, this.visible, this.index, this.flags, this.color, this.elevation, this.name, androidUiComposeComposer, P.d_2.a0(this.shape | 1), this.tag);
                return J1.G.a;
        }
    }
}

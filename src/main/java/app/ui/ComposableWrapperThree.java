package app.ui;

/**
 * Replays syncStatus with the stored arguments when invoked with a composer. shape, with its low
 * bit set, goes in the changed position.
 */
public final class ComposableWrapperThree implements X1.e_2 {

    public final int flags;

    public final boolean label;

    public final b0.q_2 index;

    public final boolean actionsContract;

    public final X1.a_2 contract;

    public final int shape;

    public ComposableWrapperThree(int count, boolean enabled, b0.q_2 visible, boolean selected, X1.a_2 tag, int message) {
        
        this.flags = count;
        this.label = enabled;
        this.index = visible;
        this.actionsContract = selected;
        this.contract = tag;
        this.shape = message;
    }
    @Override

    public final Object invoke(Object obj, Object obj2) {
        P.m_2 androidUiComposeComposer = (P.m_2) obj;
        ((Integer) obj2).getClass();
        ComposeScreens.syncStatus(this.flags, this.label, this.index, this.actionsContract, this.contract, androidUiComposeComposer, P.d_2.a0(this.shape | 1));
        return J1.G.a;
    }
}

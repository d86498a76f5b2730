package app.ui;

/**
 * Replays showLastUpdated with the stored arguments; path, with its low bit set, goes in the
 * changed position.
 */
public final class ComposableWrapperTwo implements X1.e_2 {

    public final long flags;

    public final b0.q_2 index;

    public final long shape;

    public final boolean label;

    public final String flags2;

    public final int path;

    /**
     * Fields take the constructor arguments by position, whatever the parameter and field names
     * suggest.
     */
    public ComposableWrapperTwo(long aavmeCore, b0.q_2 vectorDrawable, long displayName, boolean focusState, String jsonObjectStampIndex, int message) {
        
        this.flags = aavmeCore;
        this.index = vectorDrawable;
        this.shape = displayName;
        this.label = focusState;
        this.flags2 = jsonObjectStampIndex;
        this.path = message;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.m_2 androidUiComposeComposer = (P.m_2) obj;
        ((Integer) obj2).getClass();
        ComposeScreens.showLastUpdated(this.flags, this.index, this.shape, this.label, this.flags2, androidUiComposeComposer, P.d_2.a0(this.path | 1));
        return J1.G.a;
    }
}

package app.ui;

import java.time.LocalDate;

public final class ComposableWrapperFour implements X1.e_2 {

    public final int flags1;

    public final X1.a_2 label;

    public final Object flags;

    public final Object index;

    public final String shape;

    public final int path;

    public final int tag;

    /**
     * This constructor fixes flags1 at 2, which invoke sends to DatePickerField, so index is
     * stored as an X1.c_2 and shape as a LocalDate.
     */
    public ComposableWrapperFour(X1.a_2 flags, X1.c_2 index, LocalDate shape, String path, int tag, int message) {
        
        this.flags1 = 2;
        this.label = flags;
        this.flags = index;
        this.index = shape;
        this.shape = path;
        this.tag = tag;
        this.path = message;
    }
    /**
     * Parameters map across to other fields: flags to shape, index to flags, shape to label, path
     * to index. Modes 0 and 1 select showTopBar; any other mode hits the DatePickerField casts.
     */
    public ComposableWrapperFour(String flags, b0.q_2 index, X1.a_2 shape, X1.f_2 path, int tag, int message, int mode) {
        
        this.flags1 = mode;
        this.shape = flags;
        this.flags = index;
        this.label = shape;
        this.index = path;
        this.tag = tag;
        this.path = message;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0:
            case 1:
                P.m_2 androidUiComposeComposer = (P.m_2) obj;
                ((Integer) obj2).getClass();
                // tag, with its low bit set, is the changed argument, and path is passed last.
                ComposeScreens.showTopBar(this.shape, (b0.q_2) this.flags, this.label, (X1.f_2) this.index, androidUiComposeComposer, P.d_2.a0(this.tag | 1), this.path);
                return J1.G.a;
            default:
                P.m_2 platformOneShotTimer = (P.m_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.DatePickerField(this.label, (X1.c_2) this.flags, (LocalDate) this.index, this.shape, platformOneShotTimer, P.d_2.a0(this.tag | 1), this.path);
                return J1.G.a;
        }
    }
}

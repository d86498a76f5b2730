package app.ui;

import java.util.List;

/**
 * Replays a placeholder composable. flags2 is a mode, not a bitmask: 0 calls shimmerPlaceholders,
 * and any other value calls placeholderRows.
 */
public final class ListWrapper implements X1.e_2 {

    public final int flags;

    public final float label;

    public final int shape;

    public final int flags2;

    public final List selectedMessage;

    public final b0.q_2 threadState;

    /**
     * count goes to flags, fontSize to label, onNavigateBack to selectedMessage and changed to
     * shape; invoke relies on this mapping.
     */
    public ListWrapper(b0.q_2 modifier, int count, float fontSize, List onNavigateBack, int changed, int mode) {
        
        this.flags2 = mode;
        this.threadState = modifier;
        this.flags = count;
        this.label = fontSize;
        this.selectedMessage = onNavigateBack;
        this.shape = changed;
    }

    @Override

    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags2) {
            case 0:
                P.m_2 plutusCode = (P.m_2) obj;
                ((Integer) obj2).intValue();
                // shape, with its low bit set, is the changed argument in every mode.
                DesignSystem.shimmerPlaceholders(this.threadState, this.flags, this.label, this.selectedMessage, plutusCode, P.d_2.a0(this.shape | 1));
                return J1.G.a;
            case 1:
                P.m_2 platformOneShotTimer = (P.m_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.placeholderRows(this.threadState, this.flags, this.label, this.selectedMessage, platformOneShotTimer, P.d_2.a0(this.shape | 1));
                return J1.G.a;
            default:
                P.m_2 platformTextStyleDefaults = (P.m_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.placeholderRows(this.threadState, this.flags, this.label, this.selectedMessage, platformTextStyleDefaults, P.d_2.a0(this.shape | 1));
                return J1.G.a;
        }
    }
}

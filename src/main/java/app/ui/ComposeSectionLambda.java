package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * tag 0 calls StatusBanner, 1 calls drawFlipCard, and any other tag calls ProvideAppState. first
 * and second are cast per branch, so their types must match the tag.
 */
public final class ComposeSectionLambda implements Function2 {
    public final int tag;
    public final Object first;
    public final Object second;
    public final int index;

    /**
     * The parameter order differs from the field order: index comes first, then tag.
     */
    public ComposeSectionLambda(int i, int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.index = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        ((Integer) obj).intValue();
        switch (this.tag) {
            case 0:
                BackgroundComposables.StatusBanner(
                    (L.P2) first,
                    (b0.q_2) second,
                    (P.m_2) composer,
                    P.d_2.a0(this.index | 1)
                );
                return Unit.INSTANCE;
            case 1:
                BackgroundComposables.drawFlipCard(
                    (OverlayState) first,
                    (SwipeConfig) second,
                    (P.m_2) composer,
                    P.d_2.a0(this.index | 1)
                );
                return Unit.INSTANCE;
            default:
                BackgroundComposables.ProvideAppState(
                    (AppState) first,
                    (Function2) second,
                    (P.m_2) composer,
                    P.d_2.a0(this.index | 1)
                );
                return Unit.INSTANCE;
        }
    }
}

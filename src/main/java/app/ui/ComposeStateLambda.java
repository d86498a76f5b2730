/*
 * Defers a composable call with stored arguments: tag 0 calls UiComponents.ProgressBar and any
 * other tag calls BackgroundComposables.ControlsBanner. Each call gets onAction, state, config,
 * the first invoke argument cast to P.m_2, and index with its lowest bit set, passed through
 * P.d_2.a0.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeStateLambda implements Function2 {
    public final int tag;
    public final Function0 onAction;
    public final b0.q_2 state;
    public final X.b_2 config;
    public final int index;

    /**
     * The parameters clickAction, modifier, contentBuilder and i are stored as onAction, state,
     * config and index, and tag comes last.
     */
    public ComposeStateLambda(Function0 clickAction, b0.q_2 modifier, X.b_2 contentBuilder, int i, int tag) {
        this.tag = tag;
        this.onAction = clickAction;
        this.state = modifier;
        this.config = contentBuilder;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int tag = this.tag;
        P.m_2 composer = (P.m_2) obj;
        ((Integer) obj2).intValue();

        switch (tag) {
            case 0:
                // index | 1 turns 2 into 3 and leaves 3 as it is.
                UiComponents.ProgressBar(this.onAction, this.state, this.config, composer,
                    P.d_2.a0(this.index | 1));
                return Unit.INSTANCE;
            case 1:
                BackgroundComposables.ControlsBanner(this.onAction, this.state, this.config, composer,
                    P.d_2.a0(this.index | 1));
                return Unit.INSTANCE;
            default:
                BackgroundComposables.ControlsBanner(this.onAction, this.state, this.config, composer,
                    P.d_2.a0(this.index | 1));
                return Unit.INSTANCE;
        }
    }
}

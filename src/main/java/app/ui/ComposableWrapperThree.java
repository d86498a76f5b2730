package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays syncStatus with the stored arguments when invoked with a composer. shape, with its low
 * bit set, goes in the changed position.
 */
public final class ComposableWrapperThree implements Function2 {

    public final int flags;

    public final boolean label;

    public final Modifier index;

    public final boolean actionsContract;

    public final Function0 contract;

    public final int shape;

    public ComposableWrapperThree(int count, boolean enabled, Modifier visible, boolean selected, Function0 tag, int message) {
        
        this.flags = count;
        this.label = enabled;
        this.index = visible;
        this.actionsContract = selected;
        this.contract = tag;
        this.shape = message;
    }
    @Override

    public final Object invoke(Object obj, Object obj2) {
        Composer androidUiComposeComposer = (Composer) obj;
        ((Integer) obj2).getClass();
        Kit.QueueChip(this.flags, this.label, this.index, this.actionsContract, this.contract, androidUiComposeComposer, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), 0);
        return Unit.INSTANCE;
    }
}

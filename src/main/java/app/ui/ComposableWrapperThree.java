/*
 * Keeps the arguments of one QueueChip call and draws it again through invoke, which needs a
 * Composer and an Integer as its two arguments.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays QueueChip with the stored arguments when invoked with a composer. changed, with its low
 * bit set, goes in the changed position.
 */
public final class ComposableWrapperThree implements Function2 {

    public final int count;

    public final boolean online;

    public final Modifier modifier;

    public final boolean syncing;

    public final Function0 onClick;

    public final int changed;

    public ComposableWrapperThree(int count, boolean online, Modifier modifier, boolean syncing, Function0 onClick, int changed) {
        
        this.count = count;
        this.online = online;
        this.modifier = modifier;
        this.syncing = syncing;
        this.onClick = onClick;
        this.changed = changed;
    }
    @Override

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The last argument is the constant 0 rather than a stored value, since this class keeps
        // no defaults field; changedArg is read only for its cast.
        Kit.QueueChip(this.count, this.online, this.modifier, this.syncing, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }
}

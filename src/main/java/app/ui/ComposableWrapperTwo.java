/*
 * Keeps the two timestamps, modifier, syncing flag and label of one LastSynced call and replays
 * that call when invoked with a Composer and an Integer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays LastSynced with the stored arguments; changed, with its low bit set, goes in the
 * changed position.
 */
public final class ComposableWrapperTwo implements Function2 {

    public final long lastOkMs;

    public final Modifier modifier;

    public final long nowMs;

    public final boolean syncing;

    public final String label;

    public final int changed;

    /**
     * nowMs is captured here, so every replay passes the same now value as the first call rather
     * than a fresh time.
     */
    public ComposableWrapperTwo(long lastOkMs, Modifier modifier, long nowMs, boolean syncing, String label, int changed) {
        
        this.lastOkMs = lastOkMs;
        this.modifier = modifier;
        this.nowMs = nowMs;
        this.syncing = syncing;
        this.label = label;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // 0 fills the final argument on every replay, as no defaults are stored.
        Kit.LastSynced(this.lastOkMs, this.modifier, this.nowMs, this.syncing, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
        return Unit.INSTANCE;
    }
}

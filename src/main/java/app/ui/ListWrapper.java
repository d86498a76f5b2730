/*
 * Captures the modifier, count, height and widths of one shimmerPlaceholders call and replays it
 * when invoked with a Composer and an Integer. mode only chooses among three branches that differ
 * just in how changedArg is checked, intValue in mode 0 and getClass otherwise, and all make the
 * same call.
 */
package app.ui;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays a placeholder composable: every mode calls shimmerPlaceholders with the stored
 * arguments.
 */
public final class ListWrapper implements Function2 {

    public final int count;

    public final float height;

    public final int changed;

    public final int mode;

    /**
     * Passed through to shimmerPlaceholders as given; this class neither reads nor copies it.
     */
    public final List widths;

    public final Modifier modifier;

    /**
     * changed comes before mode here; no defaults argument exists, so each call passes 0 last.
     */
    public ListWrapper(Modifier modifier, int count, float height, List widths, int changed, int mode) {
        
        this.mode = mode;
        this.modifier = modifier;
        this.count = count;
        this.height = height;
        this.widths = widths;
        this.changed = changed;
    }

    @Override

    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // changed, with its low bit set, is the changed argument in every mode.
                Kit.shimmerPlaceholders(this.modifier, this.count, this.height, this.widths, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Kit.shimmerPlaceholders(this.modifier, this.count, this.height, this.widths, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Kit.shimmerPlaceholders(this.modifier, this.count, this.height, this.widths, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
        }
    }
}

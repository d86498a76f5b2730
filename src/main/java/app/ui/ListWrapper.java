package app.ui;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays a placeholder composable. flags2 is a mode, not a bitmask: 0 calls shimmerPlaceholders,
 * and any other value calls placeholderRows.
 */
public final class ListWrapper implements Function2 {

    public final int flags;

    public final float label;

    public final int shape;

    public final int flags2;

    public final List selectedMessage;

    public final Modifier threadState;

    /**
     * count goes to flags, fontSize to label, onNavigateBack to selectedMessage and changed to
     * shape; invoke relies on this mapping.
     */
    public ListWrapper(Modifier modifier, int count, float fontSize, List onNavigateBack, int changed, int mode) {
        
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
                Composer plutusCode = (Composer) obj;
                ((Integer) obj2).intValue();
                // shape, with its low bit set, is the changed argument in every mode.
                Kit.shimmerPlaceholders(this.threadState, this.flags, this.label, this.selectedMessage, plutusCode, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), 0);
                return Unit.INSTANCE;
            case 1:
                Composer platformOneShotTimer = (Composer) obj;
                ((Integer) obj2).getClass();
                Kit.shimmerPlaceholders(this.threadState, this.flags, this.label, this.selectedMessage, platformOneShotTimer, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), 0);
                return Unit.INSTANCE;
            default:
                Composer platformTextStyleDefaults = (Composer) obj;
                ((Integer) obj2).getClass();
                Kit.shimmerPlaceholders(this.threadState, this.flags, this.label, this.selectedMessage, platformTextStyleDefaults, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), 0);
                return Unit.INSTANCE;
        }
    }
}

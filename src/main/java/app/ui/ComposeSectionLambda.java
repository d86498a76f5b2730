package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * tag 0 calls StatusBanner, 1 calls drawFlipCard, and any other tag calls KeelTheme. first
 * and second are cast per branch, so their types must match the tag.
 */
public final class ComposeSectionLambda implements Function2 {
    public final int tag;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * The parameter order differs from the field order: changed comes first, then tag.
     */
    public ComposeSectionLambda(int changed, int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Integer) changedArg).intValue();
        switch (this.tag) {
            case 0:
                Kit.StatusBanner(
                    (SnackbarHostState) first,
                    (Modifier) second,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
                );
                return Unit.INSTANCE;
            case 1:
                Kit.drawFlipCard(
                    (OverlayBuilder) first,
                    (ContentConfig) second,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
                );
                return Unit.INSTANCE;
            default:
                KitTheme.KeelTheme(
                    (ThemeTokens) first,
                    (Function2) second,
                    (Composer) composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
                );
                return Unit.INSTANCE;
        }
    }
}

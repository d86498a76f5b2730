/*
 * Holds a modifier, a composable content lambda and change flags. When called with a Composer, it
 * renders that content through a container picked by kind: Surfaces.card for 0,
 * UiComponents.StateBackdrop for 1, ComposeScreens.DsSurface for anything else. Each call sets the
 * low bit of the stored flags and passes them through updateChangedFlags, so the same captured
 * arguments can be replayed on every recomposition.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final ComposableLambda content;
    public final int $$changed;

    public ComposableWrapper(Modifier modifier, ComposableLambda content, int i, int i2) {
        this.kind = i2;
        this.modifier = modifier;
        this.content = content;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Case 2 and the default make the same call, so kinds 2, 3 or -1 all end in
        // ComposeScreens.DsSurface.
        switch (this.kind) {
            case 0:
                ((Integer) obj2).intValue();
                Surfaces.card(this.modifier, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                UiComponents.StateBackdrop(this.modifier, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                ComposeScreens.DsSurface(this.modifier, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                ComposeScreens.DsSurface(this.modifier, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Captures the arguments of one Surfaces.surface call and replays them when invoked with a
 * Composer, passing the enabled flag, both slot lambdas, the modifier and the elevation unchanged.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final boolean enabled;
    public final ComposableLambda leading;
    public final ComposableLambda trailing;
    public final Modifier modifier;
    public final float elevation;
    public final int $$changed;
    public final int $$mask;

    public ContentWrapper(boolean z, ComposableLambda leading, ComposableLambda trailing, Modifier modifier, float f, int i, int i2) {
        this.enabled = z;
        this.leading = leading;
        this.trailing = trailing;
        this.modifier = modifier;
        this.elevation = f;
        this.$$changed = i;
        this.$$mask = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The Integer argument is cast but its value is not used. The stored $$changed gains its
        // low bit before updateChangedFlags, while $$mask is handed on exactly as captured.
        Surfaces.surface(this.enabled, this.leading, this.trailing, this.modifier, this.elevation, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$mask);
        return Unit.INSTANCE;
    }
}

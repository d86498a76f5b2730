package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Both variants make the same button call; variant only picks the branch.
 */
public final class ButtonFunction implements Function2 {
    public final int variant;
    public final String label;
    public final Modifier modifier;
    public final String description;
    public final boolean enabled;
    public final boolean selected;
    public final ComposableLambdaImpl content;
    public final int changed;
    public final int defaultFlags;

    public ButtonFunction(String str, Modifier modifier, String str2, boolean z, boolean z2, ComposableLambdaImpl cVar, int i, int i2, int i3) {
        this.variant = i3;
        this.label = str;
        this.modifier = modifier;
        this.description = str2;
        this.enabled = z;
        this.selected = z2;
        this.content = cVar;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changedBits;
        switch (this.variant) {
            case 0: {
                Composer comp = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets the lowest bit of changed before RecomposeScopeImplKt.updateChangedFlags, while defaultFlags passes
                // through unchanged. obj2 must be an Integer, and its value is unused.
                changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl lambda = this.content;
                int flags = this.defaultFlags;
                Components.button(this.label, this.modifier, this.description, this.enabled, this.selected, lambda, comp, changedBits, flags);
                return Unit.INSTANCE;
            }
            default: {
                Composer comp = (Composer) obj;
                ((Integer) obj2).intValue();
                changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl lambda = this.content;
                int flags = this.defaultFlags;
                Components.button(this.label, this.modifier, this.description, this.enabled, this.selected, lambda, comp, changedBits, flags);
                return Unit.INSTANCE;
            }
        }
    }
}

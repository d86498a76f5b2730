/*
 * Packs the arguments of one Kit.SectionLabel call into a Function2 so the call can run again when
 * handed a composer. invoke casts its first argument to Composer, unboxes the second without using
 * it, and calls SectionLabel with the stored modifier, text, color and defaults.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposeActionLambda implements Function2 {
    public final int tag;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int changed;
    public final int defaults;

    public ComposeActionLambda(Modifier modifier, String text, long color, int changed, int defaults, int tag) {
        this.tag = tag;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A first argument that is not a Composer fails here with ClassCastException, and a null
        // second argument fails on unboxing.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        // Both branches make the same call, so tag has no effect on what runs.
        switch (this.tag) {
            case 0:
                // changed gets its lowest bit set, so 4 becomes 5. defaults is passed unchanged and
                // the incoming int is ignored.
                Kit.SectionLabel(this.modifier, this.text, this.color, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                Kit.SectionLabel(this.modifier, this.text, this.color, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}

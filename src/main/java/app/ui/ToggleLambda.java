package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of animateFlip so invoke can repeat the call with the same values.
 */
public final class ToggleLambda implements Function2 {
    public final int variant;
    public final boolean checked;
    public final ComposableLambdaImpl content;
    public final Function2 label;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;

    public ToggleLambda(boolean checked, ComposableLambdaImpl content, Function2 label, Modifier modifier, boolean enabled, int changed, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.content = content;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * Both branches make the identical call, so variant has no effect on behaviour.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The lowest bit of changed is set before it goes through a0, as in the other
                // captured-argument lambdas.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl content = this.content;
                Modifier modifier = this.modifier;
                boolean enabled = this.enabled;
                Kit.FlipAvatar(this.checked, (Function2) content, this.label, modifier, enabled, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl content = this.content;
                Modifier modifier = this.modifier;
                boolean enabled = this.enabled;
                Kit.FlipAvatar(this.checked, (Function2) content, this.label, modifier, enabled, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

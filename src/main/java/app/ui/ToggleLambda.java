/*
 * Repeats a Kit.FlipAvatar call with the flipped flag, front and back content, modifier and
 * enabled flag captured at construction. invoke takes the composer and an Integer, rebuilds flags
 * from the captured changed value, passes 0 as the final argument and returns Unit.INSTANCE.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of FlipAvatar so invoke can repeat the call with the same values.
 */
public final class ToggleLambda implements Function2 {
    /**
     * The two switch branches are identical, so every variant value gives the same call.
     */
    public final int variant;
    public final boolean flipped;
    /**
     * front is stored as a ComposableLambdaImpl and cast to Function2 only at the call.
     */
    public final ComposableLambdaImpl front;
    public final Function2 back;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * changed is fixed at construction, so every repeated call derives its flags from the same
     * captured value.
     */
    public final int changed;

    public ToggleLambda(boolean flipped, ComposableLambdaImpl front, Function2 back, Modifier modifier, boolean enabled, int changed, int variant) {
        this.variant = variant;
        this.flipped = flipped;
        this.front = front;
        this.back = back;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The lowest bit of changed is set before it goes through updateChangedFlags, as in
                // the other captured-argument lambdas.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.FlipAvatar(this.flipped, (Function2) this.front, this.back, this.modifier, this.enabled, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
            // Any variant other than 0 runs here with identical arguments.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.FlipAvatar(this.flipped, (Function2) this.front, this.back, this.modifier, this.enabled, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the arguments of one of two composables and replays them when invoked with a composer.
 * mode selects the call: 0 for ConfirmDialog, 1 for AppButton.
 */
public final class DeferredActionEffect implements Function2 {

    public final int mode;

    public final String label;

    public final Function0 action;

    /**
     * first and second change type with the constructor used. The casts in invoke hold only
     * because each constructor also fixes mode.
     */
    public final Object first;

    public final Object second;

    public final String name;

    public final boolean enabled;

    public final String tag;

    public final Object extra;

    public final int changed;

    public DeferredActionEffect(String label, Function0 action, String name, Function0 secondAction, String tag, String firstText, boolean enabled, Function3 extra, int changed) {
        
        this.mode = 0;
        this.label = label;
        this.action = action;
        this.name = name;
        // Argument order differs from field order here: secondAction goes to second and firstText
        // goes to first, matching the ConfirmDialog argument order.
        this.second = secondAction;
        this.tag = tag;
        this.first = firstText;
        this.enabled = enabled;
        this.extra = extra;
        this.changed = changed;
    }
    public DeferredActionEffect(String label, Function0 action, Modifier modifier, ButtonStyle variant, String name, boolean enabled, String tag, ImageVector extra, int changed) {
        
        this.mode = 1;
        this.label = label;
        this.action = action;
        this.first = modifier;
        this.second = variant;
        this.name = name;
        this.enabled = enabled;
        this.tag = tag;
        this.extra = extra;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0 -> {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The low bit is set on changed before it is passed as the changed argument; the
                // Integer argument is unboxed but not otherwise used.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.ConfirmDialog(this.label, this.action, this.name, (Function0) this.second, this.tag, (String) this.first, this.enabled, (Function3) this.extra, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Kit.AppButton(this.label, this.action, (Modifier) this.first, (ButtonStyle) this.second, this.name, this.enabled, this.tag, (ImageVector) this.extra, composer, changedFlags, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

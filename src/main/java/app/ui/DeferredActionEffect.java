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
 * flags1 selects the call: 0 for ConfirmDialog, 1 for DsButton.
 */
public final class DeferredActionEffect implements Function2 {

    public final int flags1;

    public final String label;

    public final Function0 action;

    /**
     * first and second change type with the constructor used. The casts in invoke hold only
     * because each constructor also fixes flags1.
     */
    public final Object first;

    public final Object second;

    public final String name;

    public final boolean enabled;

    public final String tag;

    public final Object extra;

    public final int flags2;

    public DeferredActionEffect(String label, Function0 action, String name, Function0 secondAction, String tag, String firstText, boolean enabled, Function3 extra, int flags2) {
        
        this.flags1 = 0;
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
        this.flags2 = flags2;
    }
    public DeferredActionEffect(String label, Function0 action, Modifier modifier, ButtonStyle variant, String name, boolean enabled, String tag, ImageVector extra, int flags2) {
        
        this.flags1 = 1;
        this.label = label;
        this.action = action;
        this.first = modifier;
        this.second = variant;
        this.name = name;
        this.enabled = enabled;
        this.tag = tag;
        this.extra = extra;
        this.flags2 = flags2;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0 -> {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The low bit is set on flags2 before it is passed as the changed argument; the
                // Integer argument is unboxed but not otherwise used.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags2 | 1);
                Kit.ConfirmDialog(this.label, this.action, this.name, (Function0) this.second, this.tag, (String) this.first, this.enabled, (Function3) this.extra, composer, changed, 0);
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags2 | 1);
                Kit.AppButton(this.label, this.action, (Modifier) this.first, (ButtonStyle) this.second, this.name, this.enabled, this.tag, (ImageVector) this.extra, composer, changed, 0);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Captures every argument of one DsChip call at construction and replays that call each time
 * invoke receives a composer and an Integer, so it can run again later with the same values. mode
 * is stored, but both branches of invoke make the identical call, so its value does not change
 * what is passed.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays one DsChip call with the stored arguments when invoked with a composer.
 */
public final class ComposableAction implements Function2 {

    public final int mode;

    public final String label;

    public final boolean selected;

    public final Function0 onClick;

    public final Modifier modifier;

    public final String contentDescription;

    public final Color color;

    public final boolean removable;

    public final String removeDescription;

    /**
     * Flags supplied when this object was built; invoke ORs in 1 before handing them to
     * updateChangedFlags, so a stored 4 goes in as 5.
     */
    public final int changed;

    /**
     * Passed unchanged as DsChip's final argument on every invoke.
     */
    public final int defaults;

    /**
     * Parameter order differs from field order: mode comes last here, though it is the first field
     * assigned.
     */
    public ComposableAction(String label, boolean selected, Function0 onClick, Modifier modifier, String contentDescription, Color color, boolean removable, String removeDescription, int changed, int defaults, int mode) {
        
        this.mode = mode;
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.contentDescription = contentDescription;
        this.color = color;
        this.removable = removable;
        this.removeDescription = removeDescription;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override

    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                // composerArg must be a Composer and changedArg an Integer; the cast on the next
                // line throws ClassCastException for any other type, getClass throws
                // NullPointerException on null, and the Integer's value is not used further.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // changed, with its low bit set, fills the changed position, and defaults is passed
                // last.
                Kit.DsChip(this.label, this.selected, this.onClick, this.modifier, this.contentDescription, this.color, this.removable, this.removeDescription, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Kit.DsChip(this.label, this.selected, this.onClick, this.modifier, this.contentDescription, this.color, this.removable, this.removeDescription, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Stores the arguments of either a ScreenHeader or a DatePickerDialog call and replays that call
 * when invoked with a composer and an Integer. Three fields hold different types depending on
 * which constructor ran: onClose is the back or dismiss callback, modifierOrOnPick a Modifier or a
 * Function1, and actionsOrDate a Function3 or a LocalDate. invoke picks the call from mode and
 * casts those fields to match, so the field types and mode must agree.
 */
package app.ui;

import java.time.LocalDate;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableWrapperFour implements Function2 {

    public final int mode;

    public final Function0 onClose;

    /**
     * Modifier in modes 0 and 1, Function1 pick callback in mode 2; the cast in invoke throws
     * ClassCastException if mode and contents disagree.
     */
    public final Object modifierOrOnPick;

    public final Object actionsOrDate;

    /**
     * Goes first in the ScreenHeader call but fourth in the DatePickerDialog call.
     */
    public final String title;

    public final int defaults;

    public final int changed;

    /**
     * This constructor fixes mode at 2, which invoke sends to DatePickerDialog, so
     * modifierOrOnPick is stored as a Function1 and actionsOrDate as a LocalDate.
     */
    public ComposableWrapperFour(Function0 onDismiss, Function1 onPick, LocalDate date, String title, int changed, int defaults) {
        
        this.mode = 2;
        this.onClose = onDismiss;
        this.modifierOrOnPick = onPick;
        this.actionsOrDate = date;
        this.title = title;
        this.changed = changed;
        this.defaults = defaults;
    }
    /**
     * Modes 0 and 1 select ScreenHeader; any other mode hits the DatePickerDialog casts.
     */
    public ComposableWrapperFour(String title, Modifier modifier, Function0 onBack, Function3 actions, int changed, int defaults, int mode) {
        
        this.mode = mode;
        this.title = title;
        this.modifierOrOnPick = modifier;
        this.onClose = onBack;
        this.actionsOrDate = actions;
        this.changed = changed;
        this.defaults = defaults;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
            case 1: {
                // changedArg is only cast and null-checked on the next line; its value is never
                // used.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // changed, with its low bit set, is the changed argument, and defaults is passed last.
                Kit.ScreenHeader(this.title, (Modifier) this.modifierOrOnPick, this.onClose, (Function3) this.actionsOrDate, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Same flag handling as the ScreenHeader branch: a stored changed of 2 goes in as
                // 3 before updateChangedFlags, and defaults follows it.
                Kit.DatePickerDialog(this.onClose, (Function1) this.modifierOrOnPick, (LocalDate) this.actionsOrDate, this.title, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            }
        }
    }
}

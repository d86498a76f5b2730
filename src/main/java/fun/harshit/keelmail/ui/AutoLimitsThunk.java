/*
 * Captures an AutoLimits value and a kind code, and on invoke returns the editor state built by
 * one of four AutomationUiKt factories from those same limits.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.AutoLimits;

// Creates an editor state for one of the automation limits; kind selects which one.
public final class AutoLimitsThunk implements X1.a_2 {
    public final AutoLimits limits;

    public final int kind;

    public AutoLimitsThunk(AutoLimits limits, int kind) {
        this.kind = kind;
        this.limits = limits;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // The default label comes first but still only catches kinds other than 0, 1 and 2;
            // for example kind 7 yields maxRecipientsState.
            default:
                return AutomationUiKt.maxRecipientsState(this.limits);
            case 1:
                return AutomationUiKt.accountPerDayState(this.limits);
            case 2:
                return AutomationUiKt.globalPerDayState(this.limits);
            case 0:
                return AutomationUiKt.rulePerDayState(this.limits);
        }
    }
}

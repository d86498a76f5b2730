/*
 * One-argument callback holding four preference holders and a kind code. Invoke unboxes its
 * argument as an int and forwards all four holders plus that number to one limit setter on the
 * automations list. Kind 0 sets the rule day limit, 1 the account day limit, 2 the global day
 * limit, and any other kind the maximum recipient count.
 */
package fun.harshit.keelmail.ui;

public final class IndexedCallback implements callbacks.Function1 {
    public final int kind;

    public final state.PrefsHolder first;
    public final state.PrefsHolder second;
    public final state.PrefsHolder third;
    public final state.PrefsHolder fourth;

    public IndexedCallback(state.PrefsHolder first, state.PrefsHolder second, state.PrefsHolder third, state.PrefsHolder fourth, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument must be an Integer. Another type throws ClassCastException and null throws
        // NullPointerException on unboxing, both before any setter runs.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                return AutomationUiKt$AutomationsScreen$list$1$1$5.setRuleDayLimit(this.first, this.second, this.third, this.fourth, intValue);
            case 1:
                return AutomationUiKt$AutomationsScreen$list$1$1$5.setAccountDayLimit(this.first, this.second, this.third, this.fourth, intValue);
            case 2:
                return AutomationUiKt$AutomationsScreen$list$1$1$5.setGlobalDayLimit(this.first, this.second, this.third, this.fourth, intValue);
            default:
                return AutomationUiKt$AutomationsScreen$list$1$1$5.setMaxRecipientsLimit(this.first, this.second, this.third, this.fourth, intValue);
        }
    }
}

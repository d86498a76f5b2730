/*
 * Binds a callback and a position to one of three screen functions and, when invoked with a
 * composer and an int of change flags, forwards all four values to it unchanged.
 */
package fun.harshit.keelmail.ui;

// Composable automation screen content; kind selects the screen.
public final class AutomationFunction implements X1.e_2 {
    public final X1.a_2 callback;

    public final int kind;

    public final int position;

    public AutomationFunction(int position, int kind, X1.a_2 callback) {
        this.kind = kind;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        P.m_2 composer = (P.m_2) p1;
        int changed = (Integer) p2;
        // Kind 0 renders the templates screen, kind 1 the automation log screen, and any other
        // kind the sender rules screen.
        if (kind != 0) {
            if (kind != 1)
                return SenderRulesUiKt.invokeSenderRulesScreen(this.callback, this.position, composer, changed);
            else
                return AutomationUiKt.showAutomationLogScreen(this.callback, this.position, composer, changed);
        } else {
            return AutomationUiKt.showTemplatesScreen(this.callback, this.position, composer, changed);
        }
    }
}

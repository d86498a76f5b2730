/*
 * Click action that binds a text value and a state holder. Kind 0 applies the text as the
 * automation log filter, and any other kind passes it to the sender rules state update.
 */
package fun.harshit.keelmail.ui;

public final class StringActionThunk implements callbacks.ClickAction {
    public final int kind;
    public final String text;

    public final state.ColumnScope holder;

    public StringActionThunk(String str, state.ColumnScope columnScope, int i) {
        this.kind = i;
        this.text = str;
        this.holder = columnScope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationLogScreen$1$2.setFilter(this.holder, this.text);
            default:
                return SenderRulesUiKt$SenderRulesScreen$1$1$1$2.updateRuleState(this.holder, this.text);
        }
    }
}

/*
 * Click action binding one Function1 callback and a kind code. Invoke hands the callback to one of
 * eight targets and returns the result. Kinds 0 and 1 reset or create automation rules, 2 and 3
 * send mail detail notifications, 4 chooses the unified scope, and 5 to 7 open the unified,
 * starred or snoozed views.
 */
package fun.harshit.keelmail.ui;

public final class ScreenActionThunk implements callbacks.ClickAction {
    public final int kind;
    public final callbacks.Function1 action;

    public ScreenActionThunk(callbacks.Function1 function1, int i) {
        this.kind = i;
        this.action = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$detail$1.resetEdit(this.action);
            case 1:
                return AutomationUiKt$AutomationsScreen$list$1.createRule(this.action);
            case 2:
                return MailAppKt$MailPage$detail$1.notifyCleared(this.action);
            case 3:
                return MailAppKt$MailPage$detail$1.notifyDeselected(this.action);
            case 4:
                return MailboxKt$MailboxScreen$2$1$1$10.selectUnifiedScope(this.action);
            case 5:
                return SheetsKt.openUnified(this.action);
            case 6:
                return SheetsKt.openStarred(this.action);
            // Kind 7 and any unlisted value open the snoozed view.
            default:
                return SheetsKt.openSnoozed(this.action);
        }
    }
}

/*
 * Click action binding one async.Account2 value and a kind. Invoke passes the value to the sync
 * retry (0), the nested retry (1) or the mail check (2), and any other kind launches a sync.
 */
package fun.harshit.keelmail.ui;

public final class StateActionThunk implements callbacks.ClickAction {
    public final int kind;

    public final async.Account2 state;

    public StateActionThunk(async.Account2 account2, int i) {
        this.kind = i;
        this.state = account2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MailboxKt$MailboxScreen$2$3$2.retrySync(this.state);
            case 1:
                return MailboxKt$MailboxScreen$2$3$2$5$1$1.retry(this.state);
            case 2:
                return MailboxKt.launchCheckMail(this.state);
            default:
                return MailboxKt.launchSync(this.state);
        }
    }
}

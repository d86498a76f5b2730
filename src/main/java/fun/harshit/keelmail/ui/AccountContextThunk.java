package fun.harshit.keelmail.ui;

import android.content.Context;

// Action that needs a context; kind selects sharing the log or the mailbox action.
public final class AccountContextThunk implements X1.a_2 {
    public final i2.w_2 account;

    public final Context context;

    public final int kind;

    public AccountContextThunk(i2.w_2 account, Context context, int kind) {
        this.kind = kind;
        this.account = account;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 shares the automation log, and any other value launches the mailbox action. Both
        // receive the account and context.
        return this.kind != 0 ? MailboxKt.launchWithContext(this.account, this.context)
                : AutomationUiKt$AutomationLogScreen$1$1.shareLog(this.account, this.context);
    }
}

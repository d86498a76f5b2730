package fun.harshit.keelmail.ui;

import android.content.Context;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

// Action that needs a context; kind selects sharing the log or the mailbox action.
public final class AccountContextThunk implements Function0 {
    public final CoroutineScope account;

    public final Context context;

    public final int kind;

    public AccountContextThunk(CoroutineScope account, Context context, int kind) {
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

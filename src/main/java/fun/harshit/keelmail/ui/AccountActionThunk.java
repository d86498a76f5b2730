/*
 * Click action that carries an account and a Function1 callback and passes both to one of two
 * targets chosen by kind. Kind 0 goes to the mailbox inbox selector, and any other value goes to
 * the settings account selector.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Account;

public final class AccountActionThunk implements callbacks.ClickAction {
    public final Account account;
    public final int kind;
    public final callbacks.Function1 action;

    public AccountActionThunk(callbacks.Function1 function1, Account account, int i) {
        this.kind = i;
        this.action = function1;
        this.account = account;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MailboxKt$MailboxScreen$2$1$1$10.selectAccountInbox(this.action, this.account);
            default:
                return SettingsUiKt$SettingsScreen$1$1$1.selectAccount(this.action, this.account);
        }
    }
}

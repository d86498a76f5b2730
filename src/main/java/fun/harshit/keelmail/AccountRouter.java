/*
 * Adapts a one-argument call to one of three MailTools line builders. The accounts map and the
 * selector are fixed at construction, and each call casts its argument to Account.
 */
package fun.harshit.keelmail;

/** Builds a per-account line with the MailTools formatter picked by selector. */
public final class AccountRouter implements X1.c_2 {
    public final int selector;
    public final java.util.Map accounts;

    public AccountRouter(java.util.Map accounts, int selector) {
        this.selector = selector;
        this.accounts = accounts;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return MailTools.accountUnreadLine(accounts, (fun.harshit.keelmail.data.Account) obj);
            case 1:
                return MailTools.accountStatusLine(accounts, (fun.harshit.keelmail.data.Account) obj);
            // Any selector other than 0 or 1 gives the summary line.
            default:
                return MailTools.summaryAccountLine(accounts, (fun.harshit.keelmail.data.Account) obj);
        }
    }
}

/*
 * Captures the thirteen values that MailboxKt.drawMailboxHeader needs besides its composer and
 * change flags, then supplies them unchanged whenever it is invoked with those two. The five
 * X1.a_2 values, the two booleans and the int and long values are only stored and forwarded; this
 * class reads none of them itself.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;

import java.util.List;

// Composable content for the mailbox page, invoked with a composer and change flags.
public final class MailboxPageFunction implements X1.e_2 {
    public final boolean flagFirst;

    public final boolean flagSecond;

    public final X1.a_2 fifthLoader;

    public final X1.a_2 firstLoader;

    public final X1.a_2 fourthLoader;

    public final List items;

    public final int leftLimit;

    public final int pageSize;

    public final int rightLimit;

    public final Scope scope;

    public final X1.a_2 secondLoader;

    public final long seedValue;

    public final X1.a_2 thirdLoader;

    public MailboxPageFunction(Scope scope, List items, int pageSize, long seedValue, boolean flagFirst,
            boolean flagSecond, X1.a_2 firstLoader, X1.a_2 secondLoader,
            X1.a_2 thirdLoader, X1.a_2 fourthLoader, X1.a_2 fifthLoader,
            int leftLimit, int rightLimit) {
        this.scope = scope;
        this.items = items;
        this.pageSize = pageSize;
        this.seedValue = seedValue;
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.thirdLoader = thirdLoader;
        this.fourthLoader = fourthLoader;
        this.fifthLoader = fifthLoader;
        this.leftLimit = leftLimit;
        this.rightLimit = rightLimit;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        P.m_2 composer = (P.m_2) p1;
        int changed = (Integer) p2;
        // The forwarding order is scope, items, pageSize, seedValue, the two flags, the five
        // loaders from first to fifth, then leftLimit and rightLimit. This order is unrelated to
        // the field layout, so it must be kept in step with the helper's parameter order.
        return MailboxKt.drawMailboxHeader(this.scope, this.items, this.pageSize, this.seedValue, this.flagFirst,
                this.flagSecond, this.firstLoader, this.secondLoader, this.thirdLoader, this.fourthLoader,
                this.fifthLoader, this.leftLimit, this.rightLimit, composer, changed);
    }
}

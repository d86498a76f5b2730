package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;

import java.util.List;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content for the mailbox page, invoked with a composer and change flags.
public final class MailboxPageFunction implements Function2 {
    public final boolean flagFirst;

    public final boolean flagSecond;

    public final Function0 fifthLoader;

    public final Function0 firstLoader;

    public final Function0 fourthLoader;

    public final List items;

    public final int leftLimit;

    public final int pageSize;

    public final int rightLimit;

    public final Scope scope;

    public final Function0 secondLoader;

    public final long seedValue;

    public final Function0 thirdLoader;

    /**
     * Every input for the header is captured here so the content can be invoked again with the
     * same values. The list reference is kept, not copied.
     */
    public MailboxPageFunction(Scope scope, List items, int pageSize, long seedValue, boolean flagFirst,
            boolean flagSecond, Function0 firstLoader, Function0 secondLoader,
            Function0 thirdLoader, Function0 fourthLoader, Function0 fifthLoader,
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

    /**
     * The captured values are passed through in constructor order, followed by the composer and
     * the change flags.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // A non-Integer second argument throws ClassCastException. A null one throws
        // NullPointerException on unboxing.
        int changed = (Integer) p2;
        return MailboxKt.drawMailboxHeader(this.scope, this.items, this.pageSize, this.seedValue, this.flagFirst,
                this.flagSecond, this.firstLoader, this.secondLoader, this.thirdLoader, this.fourthLoader,
                this.fifthLoader, this.leftLimit, this.rightLimit, composer, changed);
    }
}

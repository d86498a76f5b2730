/*
 * Maps one argument to a stored-row result through a selector fixed at construction. Cases 0 to 6
 * hand a cursor to AutoStore readers, and the rest go to MailStore readers and converters. Each
 * case casts the argument unchecked, so the selector and argument type must be chosen together, or
 * ClassCastException is thrown.
 */
package fun.harshit.keelmail.data;

/** Single-argument dispatcher for AutoStore and MailStore row and value mappers, picked by selector. */
public final class AutoStoreCursorRouter implements X1.c_2 {
    /**
     * Set once in the constructor; reordering the cases changes which helper every existing
     * selector value reaches.
     */
    public final int selector;

    public AutoStoreCursorRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                // Cursor cases pass the cursor as given; this method neither moves nor closes it.
                return AutoStore.templateOf((android.database.Cursor) obj);
            case 1:
                return AutoStore.afterLogOf((android.database.Cursor) obj);
            case 2:
                return AutoStore.ruleOf((android.database.Cursor) obj);
            case 3:
                return AutoStore.countsOf((android.database.Cursor) obj);
            case 4:
                return AutoStore.templateRowOf((android.database.Cursor) obj);
            case 5:
                return AutoStore.flowSubRowOf((android.database.Cursor) obj);
            case 6:
                return AutoStore.flowSubOf((android.database.Cursor) obj);
            case 7:
                return MailStore.readRow1((android.database.Cursor) obj);
            case 8:
                // Cases 8, 9 and 24 take a Long instead of a cursor; a null Long passes the cast
                // and reaches the helper as null.
                return MailStore.mapLong1((Long) obj);
            case 9:
                return MailStore.mapLong2((Long) obj);
            case 10:
                return MailStore.readRow2((android.database.Cursor) obj);
            case 11:
                return MailStore.readRow3((android.database.Cursor) obj);
            case 12:
                return MailStore.readRow4((android.database.Cursor) obj);
            case 13:
                return MailStore.readRow5((android.database.Cursor) obj);
            case 14:
                return MailStore.readRow6((android.database.Cursor) obj);
            case 15:
                return MailStore.readRow7((android.database.Cursor) obj);
            case 16:
                return MailStore.readRow8((android.database.Cursor) obj);
            case 17:
                return MailStore.readRow9((android.database.Cursor) obj);
            case 18:
                // Case 18 is the only one taking a Msg.
                return MailStore.mapMsg((fun.harshit.keelmail.data.Msg) obj);
            case 19:
                return MailStore.readRow10((android.database.Cursor) obj);
            case 20:
                return MailStore.readRow11((android.database.Cursor) obj);
            case 21:
                return MailStore.readRow12((android.database.Cursor) obj);
            case 22:
                return MailStore.readRow13((android.database.Cursor) obj);
            case 23:
                return MailStore.readRow14((android.database.Cursor) obj);
            case 24:
                return MailStore.mapLong3((Long) obj);
            case 25:
                return MailStore.readRow15((android.database.Cursor) obj);
            case 26:
                return MailStore.readRow16((android.database.Cursor) obj);
            case 27:
                return MailStore.readRow17((android.database.Cursor) obj);
            case 28:
                return MailStore.readRow18((android.database.Cursor) obj);
            // Any selector above 28, or negative, reads with readRow19 instead of failing, so a
            // wrong number is not caught here.
            default:
                return MailStore.readRow19((android.database.Cursor) obj);
        }
    }
}

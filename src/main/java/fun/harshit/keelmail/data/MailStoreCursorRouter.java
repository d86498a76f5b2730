/*
 * Maps one argument to a MailStore result through a selector fixed at construction. Most cases
 * read a row from an android.database.Cursor, a few convert a Long, and one configures a
 * JsonBuilder. Each case casts the argument unchecked, so the selector and argument type must be
 * chosen together, or ClassCastException is thrown.
 */
package fun.harshit.keelmail.data;

/** Single-argument dispatcher for MailStore row and value mappers, picked by selector. */
public final class MailStoreCursorRouter implements X1.c_2 {
    /**
     * Set once in the constructor; reordering the cases below changes the helper that every
     * existing selector value reaches.
     */
    public final int selector;

    public MailStoreCursorRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                // Cursor cases pass the cursor as given; this method neither moves nor closes it.
                return MailStore.readRow20((android.database.Cursor) obj);
            case 1:
                return MailStore.readRow21((android.database.Cursor) obj);
            case 2:
                return MailStore.readRow22((android.database.Cursor) obj);
            case 3:
                return MailStore.readRow23((android.database.Cursor) obj);
            case 4:
                // Cases 4, 21, 24 and 27 take a Long; a null Long passes the cast and reaches the
                // helper as null.
                return MailStore.mapLong4((Long) obj);
            case 5:
                return MailStore.readRow24((android.database.Cursor) obj);
            case 6:
                return MailStore.readRow25((android.database.Cursor) obj);
            case 7:
                return MailStore.readRow26((android.database.Cursor) obj);
            case 8:
                // Case 8 is the only one taking a JsonBuilder rather than a cursor or a number.
                return MailStore.configureJson((kotlinx.serialization.json.JsonBuilder) obj);
            case 9:
                return MailStore.readRow27((android.database.Cursor) obj);
            case 10:
                return MailStore.readRow28((android.database.Cursor) obj);
            case 11:
                return MailStore.readRow29((android.database.Cursor) obj);
            case 12:
                return MailStore.readRow30((android.database.Cursor) obj);
            case 13:
                return MailStore.readRow31((android.database.Cursor) obj);
            case 14:
                return MailStore.readRow32((android.database.Cursor) obj);
            case 15:
                return MailStore.readRow33((android.database.Cursor) obj);
            case 16:
                return MailStore.readRow34((android.database.Cursor) obj);
            case 17:
                return MailStore.readRow35((android.database.Cursor) obj);
            case 18:
                return MailStore.readRow36((android.database.Cursor) obj);
            case 19:
                return MailStore.readRow37((android.database.Cursor) obj);
            case 20:
                return MailStore.readRow38((android.database.Cursor) obj);
            case 21:
                return MailStore.mapLong5((Long) obj);
            case 22:
                return MailStore.readRow39((android.database.Cursor) obj);
            case 23:
                return MailStore.readRow40((android.database.Cursor) obj);
            case 24:
                return MailStore.mapLong6((Long) obj);
            case 25:
                return MailStore.readRow41((android.database.Cursor) obj);
            case 26:
                return MailStore.readRow42((android.database.Cursor) obj);
            case 27:
                return MailStore.mapLong7((Long) obj);
            case 28:
                return MailStore.readRow43((android.database.Cursor) obj);
            // Any selector above 28, or negative, reads with readRow44 rather than failing, so a
            // wrong number is not detected here.
            default:
                return MailStore.readRow44((android.database.Cursor) obj);
        }
    }
}

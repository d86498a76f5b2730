/*
 * Casts its two arguments to an Integer position and a Msg, then returns the mailbox item key
 * built from them.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Msg;

public final class MailboxPairFunction implements callbacks.ContentFunction {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return MailboxKt$MailboxScreen$2$3$2.itemKey((Integer) obj, (Msg) obj2);
    }
}

/*
 * Routes one argument through a selector fixed at construction to an assorted set of helpers.
 * These are MailStore cursor readers, MimeBuilder.bracketId, address helpers from
 * AutomationEngine, Sender and SyncEngine, a type filter, kotlinx.serialization descriptor and
 * JSON entry helpers, and a constant default. Each case casts unchecked, so the argument type must
 * suit the selector.
 */
package fun.harshit.keelmail.data;

import fun.harshit.keelmail.mime.MimeBuilder;
import fun.harshit.keelmail.net.AutomationEngine;
import fun.harshit.keelmail.net.Sender;
import fun.harshit.keelmail.net.SyncEngine;

import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElementSerializer;

/** Single-argument dispatcher for assorted mappers and builders, picked by selector. */
public final class MiscRouter implements X1.c_2 {
    public final int selector;

    public MiscRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                // Cases 0 to 9 pass a cursor to MailStore readers as given; this method neither
                // moves nor closes it.
                return MailStore.readRow45((android.database.Cursor) obj);
            case 1:
                return MailStore.readRow46((android.database.Cursor) obj);
            case 2:
                return MailStore.readRow47((android.database.Cursor) obj);
            case 3:
                return MailStore.readRow48((android.database.Cursor) obj);
            case 4:
                return MailStore.readRow49((android.database.Cursor) obj);
            case 5:
                return MailStore.readRow50((android.database.Cursor) obj);
            case 6:
                return MailStore.readRow51((android.database.Cursor) obj);
            case 7:
                return MailStore.readRow52((android.database.Cursor) obj);
            case 8:
                return MailStore.readRow53((android.database.Cursor) obj);
            case 9:
                return MailStore.readRow54((android.database.Cursor) obj);
            case 10:
                // Case 10 is the only one taking a String.
                return MimeBuilder.bracketId((String) obj);
            case 11:
                return AutomationEngine.emailForReply((fun.harshit.keelmail.core.MailAddress) obj);
            case 12:
                return AutomationEngine.emailForHeader((fun.harshit.keelmail.core.MailAddress) obj);
            case 13:
                return AutomationEngine.emailForCompose((fun.harshit.keelmail.core.MailAddress) obj);
            case 14:
                return AutomationEngine.emailForBcc((fun.harshit.keelmail.core.MailAddress) obj);
            case 15:
                return AutomationEngine.emailForSummary((fun.harshit.keelmail.core.MailAddress) obj);
            case 16:
                return AutomationEngine.emailForMail((fun.harshit.keelmail.core.MailAddress) obj);
            case 17:
                // Case 17 takes a jakarta.mail.Address, unlike cases 11 to 16 and 18, which take
                // the core MailAddress.
                return Sender.addressText((jakarta.mail.Address) obj);
            case 18:
                return SyncEngine.formatAddress((fun.harshit.keelmail.core.MailAddress) obj);
            case 19: {
                O1.g_2 element = (O1.g_2) obj;
                // Returns the element only when it is an i2.s_2 and null otherwise, so other
                // element types give null rather than an exception.
                i2.s_2 marker = element instanceof i2.s_2 ? (i2.s_2) element : null;
                return marker;
            }
            case 20:
                // Cases 20 to 22 expect a ClassSerialDescriptorBuilder, and case 23 a Map.Entry.
                return SerialDescriptorsKt.a((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) obj);
            case 21:
                return SerialDescriptorsKt.b((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) obj);
            case 22:
                return JsonElementSerializer.a((kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder) obj);
            case 23:
                return kotlinx.serialization.json.JsonObject.a((java.util.Map.Entry) obj);
            // Every selector above 23, and any negative one, returns the boxed 2500 and ignores
            // the argument without casting it, so no type check happens here.
            default:
                return Long.valueOf(2500L);
        }
    }
}

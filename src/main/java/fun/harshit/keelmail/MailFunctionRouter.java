/*
 * Dispatches a two-argument call on a selector fixed at construction. Selectors 0 to 8 cast the
 * pair to a Context and a JsonObject for a MailTools handler. The rest treat the first argument as
 * an accumulator and the second as an element, and return the next accumulator. Each case casts
 * unchecked, so the argument types must match the selector or a ClassCastException follows.
 */
package fun.harshit.keelmail;

import android.content.Context;

/** Two-argument dispatcher: MailTools handlers plus coroutine-context fold steps, picked by selector. */
public final class MailFunctionRouter implements X1.e_2 {
    public final int selector;

    public MailFunctionRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (selector) {
            case 0:
                return MailTools.setAutomationKill((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 1:
                return MailTools.setAutoReplyKill((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 2:
                return MailTools.folderList((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 3:
                return MailTools.unreadList((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 4:
                return MailTools.listFolder((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 5:
                return MailTools.searchMail((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 6:
                return MailTools.readMessage((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 7:
                return MailTools.readMessageText((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 8:
                return MailTools.threadList((Context) obj, (kotlinx.serialization.json.JsonObject) obj2);
            case 9: {
                // Unboxing a null accumulator throws NullPointerException; otherwise the flag
                // comes back unchanged.
                boolean z = ((Boolean) obj).booleanValue();
                O1.g_2 element = (O1.g_2) obj2;
                return Boolean.valueOf(z);
            }
            case 10:
                return ((O1.i_2) obj).j((O1.g_2) obj2);
            case 11:
                return ((O1.i_2) obj).j((O1.g_2) obj2);
            case 12: {
                int intValue = ((Integer) obj).intValue();
                O1.g_2 element = (O1.g_2) obj2;
                // Counts elements: an accumulator of 2 becomes 3 whatever the element is.
                return Integer.valueOf(intValue + 1);
            }
            case 13: {
                O1.g_2 element = (O1.g_2) obj2;
                if (element instanceof i2.o0_2) {
                    Integer num = obj instanceof Integer ? (Integer) obj : null;
                    int intValue2 = num == null ? 1 : num.intValue();
                    // Example: for a matching element, a missing or non-Integer obj counts as 1
                    // and gives 2, obj 0 returns the element itself, and obj 3 gives 4. Other
                    // elements leave obj unchanged.
                    obj = intValue2 == 0 ? element : Integer.valueOf(intValue2 + 1);
                }
                return obj;
            }
            case 14: {
                i2.o0_2 found = (i2.o0_2) obj;
                O1.g_2 element = (O1.g_2) obj2;
                // Keeps the first match: a non-null found is returned untouched.
                if (found == null) {
                    obj = element instanceof i2.o0_2 ? (i2.o0_2) element : null;
                }
                return obj;
            }
            // Selectors above 14 or below 0 return the state unchanged.
            default: {
                n2.x_2 state = (n2.x_2) obj;
                O1.g_2 element = (O1.g_2) obj2;
                return state;
            }
        }
    }
}

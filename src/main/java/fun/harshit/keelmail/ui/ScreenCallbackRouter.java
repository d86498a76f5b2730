/*
 * Serves five single-argument callbacks, for event, recipient, attachment, rule and auto-reply
 * inputs, through four untyped slots. What each slot holds depends on classId, and invoke casts
 * the slots to the types the chosen handler expects. The general constructor takes any classId.
 * The second fixes classId 4 and fills the slots in the arrangement the default branch reads.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import android.content.Context;
import android.net.Uri;

import fun.harshit.keelmail.core.AutoReplyConfig;
import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.core.Schedule;
import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.EventData;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

public final class ScreenCallbackRouter implements X1.c_2 {
    // Selects which callback this instance forwards to; the meaning of the captured values depends on it.
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The caller must put values in slots that match the casts of the chosen case. For example,
     * classId 2 needs a value of type n2.c_2 first, then a state holder, then a y2, then a
     * Context.
     */
    public ScreenCallbackRouter(Object first, Object second, Object third, Object fourth, int i) {
        this.classId = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The slot assignment is not in parameter order: zoneId goes to third and the config to first.
     * This matches the casts in the default branch, which depends on this placement.
     */
    public ScreenCallbackRouter(ZoneId zoneId, AutoReplyConfig autoReplyConfig, P.h0_2 state, Account account) {
        this.classId = 4;
        this.third = zoneId;
        this.first = autoReplyConfig;
        this.second = state;
        this.fourth = account;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is a Boolean for 0, a String for 1, a Uri for 2 and a LocalDate for 3 and
        // the default.
        switch (this.classId) {
            case 0:
                boolean allDay = ((Boolean) obj).booleanValue();
                return ComposeUiKt.setAllDay((X1.c_2) this.first, (ZonedDateTime) this.second, (ZoneId) this.third, (EventData) this.fourth, allDay);
            case 1:
                return ComposeUiKt.onRecipientInput((X1.c_2) this.first, (X1.c_2) this.second, (List) this.third, (P.h0_2) this.fourth, (String) obj);
            case 2:
                Uri uri = (Uri) obj;
                return ReaderKt.saveAttachment((n2.c_2) this.first, (P.h0_2) this.second, (y2) this.third, (Context) this.fourth, uri);
            case 3:
                LocalDate it = (LocalDate) obj;
                Schedule schedule = (Schedule) this.first;
                Rule rule = (Rule) this.second;
                P.h0_2 update = (P.h0_2) this.third;
                return RuleEditorKt.onAnchorDatePicked(schedule, rule, update, (P.h0_2) this.fourth, it);
            // Reached by classId 4 and by any other unlisted id that the general constructor might
            // be given, in which case the casts decide whether it fails.
            default:
                LocalDate it2 = (LocalDate) obj;
                return SettingsUiKt.onDatePicked((ZoneId) this.third, (AutoReplyConfig) this.first, (P.h0_2) this.second, (Account) this.fourth, it2);
        }
    }
}

/*
 * Routes edits to a calendar event's fields through one single-argument callback. It passes the
 * update callback and the EventData captured at construction, plus the new value, to a ComposeUiKt
 * helper.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.EventData;

public final class EventDataRouter implements X1.c_2 {
    public final int classId;
    public final X1.c_2 update;
    public final EventData event;

    public EventDataRouter(X1.c_2 function1, EventData eventData, int i) {
        this.classId = i;
        this.update = function1;
        this.event = eventData;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is an Integer for classId 0, which setDurationMinutes takes unboxed, and a
        // String otherwise. A null Integer throws NullPointerException when unboxed.
        switch (this.classId) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                X1.c_2 update = this.update;
                EventData event = this.event;
                return ComposeUiKt.setDurationMinutes(update, event, intValue);
            case 1:
                String it = (String) obj;
                X1.c_2 update2 = this.update;
                EventData event2 = this.event;
                return ComposeUiKt.setEventLocation(update2, event2, it);
            // classId 2 and any other unlisted value both edit the description, so a wrong id
            // changes the description and not the location.
            default:
                String it2 = (String) obj;
                X1.c_2 update3 = this.update;
                EventData event3 = this.event;
                return ComposeUiKt.setEventDescription(update3, event3, it2);
        }
    }
}

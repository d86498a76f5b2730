package fun.harshit.keelmail.ui;

import java.time.ZonedDateTime;

// Creates a date or time picker state from the given time; kind selects which one.
public final class DateThunk implements X1.a_2 {
    public final ZonedDateTime time;

    public final int kind;

    public DateThunk(ZonedDateTime time, int kind) {
        this.kind = kind;
        this.time = time;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ZonedDateTime time = this.time;
        // Kind 0 gives the epoch-day state, 1 the hour state, and any other value the minute
        // state. All of them read the same captured time.
        if (kind != 0) {
            if (kind != 1)
                return SheetsKt.createMinuteState(time);
            else
                return SheetsKt.createHourState(time);
        } else {
            return SheetsKt.toEpochDayState(time);
        }
    }
}

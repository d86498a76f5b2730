/*
 * Routes each schedule field edit in the rule editor through one single-argument callback. The
 * captured update callback and Schedule are passed, with the new value, to a RuleEditorKt handler
 * selected by classId.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Schedule;
import fun.harshit.keelmail.core.ScheduleKind;

public final class ScheduleRuleRouter implements X1.c_2 {
    public final int classId;
    public final X1.c_2 update;
    public final Schedule schedule;

    public ScheduleRuleRouter(X1.c_2 function1, Schedule schedule, int i) {
        this.classId = i;
        this.update = function1;
        // The Schedule is the one captured at construction, and every edit is passed against that
        // reference, whatever value it holds later.
        this.schedule = schedule;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 expects a ScheduleKind. Cases 1 to 4 and the default expect an Integer that is
        // unboxed, so a null throws NullPointerException.
        switch (this.classId) {
            case 0:
                ScheduleKind kind = (ScheduleKind) obj;
                X1.c_2 update = this.update;
                Schedule schedule = this.schedule;
                return RuleEditorKt.onKindChange(update, schedule, kind);
            case 1:
                int day = ((Integer) obj).intValue();
                X1.c_2 update2 = this.update;
                Schedule schedule2 = this.schedule;
                return RuleEditorKt.onDayOfMonthChange(update2, schedule2, day);
            case 2:
                int d = ((Integer) obj).intValue();
                X1.c_2 update3 = this.update;
                Schedule schedule3 = this.schedule;
                return RuleEditorKt.onEveryDaysChange(update3, schedule3, d);
            case 3:
                int h = ((Integer) obj).intValue();
                X1.c_2 update4 = this.update;
                Schedule schedule4 = this.schedule;
                return RuleEditorKt.onHourChange(update4, schedule4, h);
            // For example, classId 4 called with Integer 30 passes 30 to onMinuteChange. No range
            // check happens here, so 75 would be passed on just the same.
            case 4:
                int m = ((Integer) obj).intValue();
                X1.c_2 update5 = this.update;
                Schedule schedule5 = this.schedule;
                return RuleEditorKt.onMinuteChange(update5, schedule5, m);
            // classId 5 and any unlisted value both change the grace minutes.
            default:
                int g = ((Integer) obj).intValue();
                X1.c_2 update6 = this.update;
                Schedule schedule6 = this.schedule;
                return RuleEditorKt.onGraceMinutesChange(update6, schedule6, g);
        }
    }
}

/*
 * Toggles one weekday, given by index, on a captured gate or schedule through next when invoked.
 * Kind 0 treats rule as a Gate and any other kind as a Schedule, so rule must have the type
 * matching kind or the cast throws ClassCastException.
 */
package fun.harshit.keelmail.ui;

import X1.Function0;
import X1.Function1;

import fun.harshit.keelmail.core.Gate;
import fun.harshit.keelmail.core.Schedule;

// Merged lambda: kind 0 edits a gate, any other kind a schedule.
public final class RuleEditorSupplier implements Function0 {
    public final int kind;
    public final Function1 next;
    public final Object rule;
    public final int index;

    public RuleEditorSupplier(Function1 next, Object rule, int index, int kind) {
        this.kind = kind;
        this.next = next;
        this.rule = rule;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int index = this.index;
                return RuleEditorKt$GateEditor$1.toggleWeekday(next, (Gate) rule, index);
            }
            default: {
                int index = this.index;
                return RuleEditorKt$ScheduleEditor$4.toggleWeekday(next, (Schedule) rule, index);
            }
        }
    }
}

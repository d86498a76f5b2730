/*
 * Adapts a one-argument callback into a write on the stored P.e0_2 state, with kind choosing both
 * the setter and the expected argument type.
 */
package fun.harshit.keelmail.ui;

// One-argument callback that stores a picked value; kind selects the target.
public final class PrefValueAction implements X1.c_2 {
    public final int kind;

    public final P.e0_2 prefsState;

    public PrefValueAction(P.e0_2 prefsState, int kind) {
        this.kind = kind;
        this.prefsState = prefsState;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kind 0 expects a String for the undo seconds. Kinds 1 and 2 and the fallback expect a
        // boxed Integer, unboxed before the call; for example kind 3 with 30 calls setMinute with
        // 30.
        switch (this.kind) {
            case 0:
                return SettingsUiKt$SettingsScreen$1$1$2.onUndoSecondsPicked(this.prefsState, (String) p1);
            case 1:
                int count = (Integer) p1;
                return SettingsUiKt$SettingsScreen$1$1$4.onPrefetchCountPicked(this.prefsState, count);
            case 2:
                int hour = (Integer) p1;
                return SheetsKt$DateTimeDialog$2.setHour(this.prefsState, hour);
        }
        int minute = (Integer) p1;
        return SheetsKt$DateTimeDialog$2.setMinute(this.prefsState, minute);
    }
}

package fun.harshit.keelmail.sync;

import P.h0_2;

import X1.Function1;

import fun.harshit.keelmail.data.AutoLogRow;

// Merged lambda: kind selects the call; value is cast to what that call takes.
public final class SyncPairMapper implements Function1 {
    public final int kind;
    public final Object value;

    /**
     * value is fixed at construction and p1 varies per call. Kind 0 needs a String value; any
     * other kind needs an h0_2 value.
     */
    public SyncPairMapper(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return MailSync.AutomationSource.buildLogPage((String) value, (AutoLogRow) p1);
            // p1 must be a non-null Boolean, because unboxing null throws NullPointerException.
            default: return SyncSettingsKt$SyncSettingsSection$2.onToggleChanged((h0_2) value, ((Boolean) p1).booleanValue());
        }
    }
}

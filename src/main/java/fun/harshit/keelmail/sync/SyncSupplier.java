/*
 * Defers one call on a single captured value until invoke: kind 0 reports a resend click, 1 and 2
 * notify about an account or a deleted account id, and any other kind notifies about an automation
 * log row.
 */
package fun.harshit.keelmail.sync;

import P.h0_2;

import X1.Function0;

import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.AutoLogRow;

// Merged lambda: kind selects the call; value is cast to what that call takes.
public final class SyncSupplier implements Function0 {
    public final int kind;
    public final Object value;

    public SyncSupplier(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // value must have the type its kind expects, or the cast throws ClassCastException here.
        switch (kind) {
            case 0: return SyncSettingsKt$SyncSettingsSection$2.onResendClicked((h0_2) value);
            case 1: return MailSync.notifyAccount((Account) value);
            case 2: return MailSync.notifyAccountDeleted((String) value);
            default: return MailSync.notifyAutomationLog((AutoLogRow) value);
        }
    }
}

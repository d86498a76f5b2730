/*
 * Binds a context and an outbox row to one of three actions from SettingsUiKt$OutboxScreen$1$1$1,
 * run when invoked.
 */
package fun.harshit.keelmail.ui;

import android.content.Context;

import fun.harshit.keelmail.data.OutRow;

// Outbox row action; kind selects retry, send now or discard.
public final class OutboxRowThunk implements X1.a_2 {
    public final Context context;

    public final int kind;

    public final OutRow row;

    public OutboxRowThunk(Context context, OutRow row, int kind) {
        this.kind = kind;
        this.context = context;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        // Kind 0 retries the row and kind 1 sends it at once. Any other value, not just 2,
        // discards the row, so an unexpected code discards rather than failing.
        switch (this.kind) {
            case 0:
                return SettingsUiKt$OutboxScreen$1$1$1.retryRow(this.context, this.row);
            case 1:
                return SettingsUiKt$OutboxScreen$1$1$1.sendRowNow(this.context, this.row);
        }
        return SettingsUiKt$OutboxScreen$1$1$1.discardRow(this.context, this.row);
    }
}

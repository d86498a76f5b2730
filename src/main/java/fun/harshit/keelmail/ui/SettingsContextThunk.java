/*
 * Pairs a u.w_2 holder with an Android Context and, when invoked, opens one of two settings flows
 * through the settings screen helpers.
 */
package fun.harshit.keelmail.ui;

import android.content.Context;

// Settings screen action that needs a context; kind selects which one.
public final class SettingsContextThunk implements X1.a_2 {
    public final Context context;

    public final int kind;

    public final u.w_2 stateHolder;

    public SettingsContextThunk(u.w_2 stateHolder, Context context, int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 opens the default apps settings; any nonzero kind requests the exact alarm
        // settings.
        return this.kind != 0 ? SettingsUiKt$SettingsScreen$1$1$4.onExactAlarmSettingsRequested(this.stateHolder,
                this.context)
                : SettingsUiKt$SettingsScreen$1$1$10.openDefaultAppsSettings(this.stateHolder,
                        this.context);
    }
}

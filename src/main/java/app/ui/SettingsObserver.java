/*
 * On every content change, re-reads SystemSettings.readSetting() and passes the result to
 * SystemSettings.settingState.i; the selfChange flag is ignored.
 */
package app.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {


    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        SystemSettings.settingState.i(SystemSettings.readSetting());
    }

    public SettingsObserver(Handler handler) {
        // The handler is passed straight to ContentObserver, which uses it for dispatching
        // onChange.
        super(handler);
    }
}

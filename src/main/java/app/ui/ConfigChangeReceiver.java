/*
 * On any broadcast, re-reads SystemSettings.readReceiverState() and stores the result in
 * SystemSettings.receiverState; the context and intent contents are not examined.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConfigChangeReceiver extends BroadcastReceiver {


    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        SystemSettings.receiverState.setValue(SystemSettings.readReceiverState());
    }
}

/*
 * Feeds connectivity changes into NetworkStateHolder.connectivity. Available sets true, lost sets
 * false, and a capability change sets whether the network reports internet capability. Each
 * callback overwrites the single value, so with several networks the latest event wins.
 */
package events.queue;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        NetworkStateHolder.connectivity.setValue(Boolean.TRUE);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkStateHolder.connectivity.setValue(Boolean.valueOf(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)));
    }

    @Override
    public final void onLost(Network network) {
        NetworkStateHolder.connectivity.setValue(Boolean.FALSE);
    }
}

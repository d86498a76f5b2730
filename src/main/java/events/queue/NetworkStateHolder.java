/*
 * Shares one connectivity flag as a state flow that starts true, so readers see "online" until a
 * callback reports otherwise. monitor is the read-only view of the same flow.
 */
package events.queue;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class NetworkStateHolder {
    public static final NetworkStateHolder INSTANCE = new NetworkStateHolder();
    public static final MutableStateFlow<Boolean> connectivity = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public static final StateFlow<Boolean> monitor = FlowKt.asStateFlow(connectivity);

    public static boolean enabled;

}

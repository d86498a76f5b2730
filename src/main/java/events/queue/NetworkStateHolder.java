package events.queue;

import flow.ReadonlyStateFlow;
import flow.StateFlowImpl;
import flow.StateFlowKt;

public final class NetworkStateHolder {
    public static final NetworkStateHolder INSTANCE = new NetworkStateHolder();
    /**
     * Starts true, so connectivity counts as available until a callback reports otherwise.
     */
    public static final StateFlowImpl connectivity = StateFlowKt.MutableStateFlow(Boolean.TRUE);
    public static final ReadonlyStateFlow monitor = new ReadonlyStateFlow(connectivity);

    public static boolean enabled;

}

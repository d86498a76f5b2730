package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Shared content builders, each created once when the class loads and reused by every caller.
 */
public abstract class MotionSpecs {
    public static final ComposableLambdaImpl effectsSpec;
    public static final ComposableLambdaImpl fastSpatialSpec;
    public static final ComposableLambdaImpl colorSpec;

    static {
        fastSpatialSpec = new ComposableLambdaImpl(2136982835, false, PreviewLambda.INSTANCE_1);
        effectsSpec = new ComposableLambdaImpl(-1555884467, false, PreviewLambda.INSTANCE_2);
        colorSpec = new ComposableLambdaImpl(-83943247, false, ThreeArgLambda.INSTANCE_0);
    }
}

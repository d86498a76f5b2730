package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Two more shared content builders, created once at class load.
 */
public abstract class ColorMotionSpecs {
    public static final ComposableLambdaImpl fadeSpec;
    public static final ComposableLambdaImpl scaleSpec;

    static {
        fadeSpec = new ComposableLambdaImpl(1455674609, false, PreviewLambda.INSTANCE_3);
        scaleSpec = new ComposableLambdaImpl(-2135217725, false, ThreeArgLambda.INSTANCE_1);
    }
}

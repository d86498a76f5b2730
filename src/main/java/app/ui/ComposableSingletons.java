package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons {
    public static final ComposableLambdaImpl composableLambda;

    static {
        // Wraps PreviewLambda variant 0 once, in a static field, so every use shares a single
        // ComposableLambdaImpl instance.
        PreviewLambda lambda = PreviewLambda.INSTANCE_0;
        composableLambda = new ComposableLambdaImpl(413958174, false, lambda);
    }
}

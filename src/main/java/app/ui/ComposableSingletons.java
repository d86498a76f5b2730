/*
 * Holds one shared X.b_2, built once at class load, around PreviewLambda variant 0.
 */
package app.ui;

public abstract class ComposableSingletons {
    public static final X.b_2 composableLambda;

    static {
        PreviewLambda lambda = PreviewLambda.INSTANCE_0;
        composableLambda = new X.b_2(413958174, lambda, false);
    }
}

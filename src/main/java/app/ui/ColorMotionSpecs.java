/*
 * Holds two ContentBuilder constants, each created once in the static initializer from a fixed key
 * and a shared lambda singleton.
 */
package app.ui;

import composable.ContentBuilder;

public abstract class ColorMotionSpecs {
    public static final ContentBuilder fadeSpec;
    public static final ContentBuilder scaleSpec;

    static {
        fadeSpec = new ContentBuilder(1455674609, PreviewLambda.INSTANCE_3, false);
        scaleSpec = new ContentBuilder(-2135217725, ThreeArgLambda.INSTANCE_1, false);
    }
}

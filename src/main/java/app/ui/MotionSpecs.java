/*
 * Defines three ContentBuilder constants for motion specs, each built once in the static
 * initializer from a fixed key and a shared lambda singleton.
 */
package app.ui;

import composable.ContentBuilder;

public abstract class MotionSpecs {
    public static final ContentBuilder effectsSpec;
    public static final ContentBuilder fastSpatialSpec;
    public static final ContentBuilder colorSpec;

    static {
        fastSpatialSpec = new ContentBuilder(2136982835, PreviewLambda.INSTANCE_1, false);
        effectsSpec = new ContentBuilder(-1555884467, PreviewLambda.INSTANCE_2, false);
        colorSpec = new ContentBuilder(-83943247, ThreeArgLambda.INSTANCE_0, false);
    }
}

/*
 * Holds eight final values, set once in the constructor: an id, start and end FloatRect values,
 * durationMs, a float fraction, an enabled flag, an action function and a content function.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentConfig {
    public final FloatRect end;
    public final Function2 content;
    public final int durationMs;
    public final float fraction;
    public final int id;
    public final FloatRect start;
    public final boolean enabled;
    public final Function0 action;


    public ContentConfig(int id, FloatRect start, FloatRect end, int durationMs, float fraction, boolean enabled, Function0 action, Function2 content) {

        this.id = id;
        this.start = start;
        this.end = end;
        this.durationMs = durationMs;
        this.fraction = fraction;
        this.enabled = enabled;
        this.action = action;
        this.content = content;
    }
}

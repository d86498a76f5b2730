/*
 * A graphics layer block that translates a layer by the current x and y state values and sets its
 * shadow elevation to offset times 14, so an offset of 0.5 gives an elevation of 7. When enabled
 * is true and the shared state is false, jitter offsets are added to both axes.
 */
package app.ui;

import base.Unit;
import functions.Function1;
import graphics.LayerScope;
import runtime.MutableValueState;
import runtime.ValueState;

public final class OffsetModifier implements Function1 {
    public final ValueState x;
    public final ValueState y;
    public final MutableValueState state;
    public final boolean enabled;
    public final float offset;

    public OffsetModifier(boolean enabled, float offset, ValueState x, MutableValueState state, ValueState y) {
        this.enabled = enabled;
        this.offset = offset;
        this.x = x;
        this.state = state;
        this.y = y;
    }

    @Override
    public final Object invoke(Object obj) {
        LayerScope layer = (LayerScope) obj;
        // All state values are read each time the block runs, not when it is constructed.
        layer.setTranslationX(((Number)this.x.getValue()).floatValue() + (this.enabled && !((Boolean)this.state.getValue()).booleanValue() ? JitterOffsets.offsetX.getFloatValue() : 0.0F));
        layer.setTranslationY(((Number)this.y.getValue()).floatValue() + (this.enabled && !((Boolean)this.state.getValue()).booleanValue() ? JitterOffsets.offsetY.getFloatValue() : 0.0F));
        layer.setShadowElevation(this.offset * 14.0F);
        return Unit.INSTANCE;
    }
}

package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;

public final class ScaleLambda implements Function1 {
    public final int tag;
    public final MutableFloatState state;

    public ScaleLambda(MutableFloatState state, int tag) {
        this.tag = tag;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (tag) {
            case 0:
                {
                    GraphicsLayerScope graphicsScope = (GraphicsLayerScope) obj;
                    MutableFloatState state = this.state;
                    // An h() of 0 leaves scale and alpha at 1. An h() of 1 gives scale 0.92 and
                    // alpha 0.7.
                    float scale = 1.0F - state.getFloatValue() * 0.08F;
                    graphicsScope.setScaleX(scale);
                    graphicsScope.setScaleY(scale);
                    graphicsScope.setAlpha(1.0F - state.getFloatValue() * 0.3F);
                    return Unit.INSTANCE;
                }
            default:
                {
                    float x = Offset.getX(LayoutCoordinatesKt.positionInRoot((LayoutCoordinates) obj));
                    this.state.i(x);
                    return Unit.INSTANCE;
                }
        }
    }
}

/*
 * Computes values for a graphics scope from offset's current value minus threshold, called clamp
 * below. When reverse is true, A and E get endBounds' center minus half of startBounds' size.
 * Otherwise A and E follow a quadratic curve between the two centers, p and q get a smoothstep
 * from 1 toward scale, and a gets distance times a factor that falls after 0.8. Both paths
 * subtract the point read from end.stateHolder.
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TransitionDrawLambda implements Function1 {
    public final o.d_2 offset;
    public final float threshold;
    public final boolean reverse;
    public final SwipeConfig start;
    public final OverlayState end;
    public final float distance;
    public final float scale;

    public TransitionDrawLambda(o.d_2 animatable, float f, boolean z, SwipeConfig swipeConfig, OverlayState overlayState, float f2, float f3) {
        this.offset = animatable;
        this.threshold = f;
        this.reverse = z;
        this.start = swipeConfig;
        this.end = overlayState;
        this.distance = f2;
        this.scale = f3;
    }

    @Override
    public final Object invoke(Object obj) {
        i0.m0_2 graphicsScope = (i0.m0_2) obj;
        o.d_2 offset = this.offset;
        float offsetValue = ((Number) offset.d()).floatValue();
        float threshold = this.threshold;
        float clamp = U.s_2.B(offsetValue - threshold, 0.0f, 1.0f);
        SwipeConfig config = this.start;
        boolean reverse = this.reverse;
        ElementBounds startBounds = config.startBounds;
        ElementBounds endBounds = config.endBounds;
        OverlayState end = this.end;
        float distance = this.distance;
        if (reverse) {
            FloatPoint center2 = endBounds.center();
            float rootX = h0.e_2.d(((h0.e_2) end.stateHolder.getValue()).a);
            graphicsScope.A(center2.x - rootX - startBounds.width() / 2.0f);
            FloatPoint center = endBounds.center();
            float rootY = h0.e_2.e(((h0.e_2) end.stateHolder.getValue()).a);
            graphicsScope.E(center.y - rootY - startBounds.height() / 2.0f);
            // The value for a shrinks as clamp grows: with distance 1 and clamp 0.25, it is 0.75.
            graphicsScope.a((1.0f - clamp) * distance);
        } else {
            List list = Constants.pathPoints;
            FloatPoint center3 = startBounds.center();
            FloatPoint center4 = endBounds.center();
            float clamp2 = U.s_2.B(clamp, 0.0f, 1.0f);
            float f = center4.x;
            float f2 = center3.x;
            float dx = f - f2;
            float f3 = center4.y;
            float f4 = center3.y;
            float dy = f3 - f4;
            // Quadratic Bezier between the two centers; the control point is lifted by the curvature.
            float controlY = (f4 + f3) / 2.0f - (float) Math.sqrt(dy * dy + dx * dx) * config.curvature;
            // These are the weights (1-t)^2, 2t(1-t) and t^2; at t 0.5 they are 0.25, 0.5 and
            // 0.25.
            float inverse = 1.0f - clamp2;
            float f5 = inverse * inverse;
            float f6 = inverse * 2.0f * clamp2;
            float f7 = clamp2 * clamp2;
            // The x control point is the midpoint of the two centers, so only y bends; at t 0.5, x
            // is exactly that midpoint.
            graphicsScope.A(f * f7 + ((f2 + f) / 2.0f * f6 + f2 * f5)
                    - h0.e_2.d(((h0.e_2) end.stateHolder.getValue()).a) - startBounds.width() / 2.0f);
            graphicsScope.E(f7 * f3 + (f6 * controlY + f5 * f4)
                    - h0.e_2.e(((h0.e_2) end.stateHolder.getValue()).a) - startBounds.height() / 2.0f);
            float clamp3 = U.s_2.B(clamp, 0.0f, 1.0f);
            // Smoothstep 3t^2 - 2t^3 moves the value from 1 at t 0 to scale at t 1; with scale 1.2
            // and t 0.5 it gives 1.1.
            float f13 = (3.0f - clamp3 * 2.0f) * (clamp3 * clamp3) * (this.scale - 1.0f) + 1.0f;
            graphicsScope.p(f13);
            graphicsScope.q(f13);
            float clamp4 = U.s_2.B(clamp, 0.0f, 1.0f);
            // The factor stays at 1 up to 0.8 and then falls linearly over the last 0.2; at 0.9
            // the argument is 0.5.
            float fClamp = clamp4 <= 0.8f ? 1.0f : U.s_2.B(1.0f - (clamp4 - 0.8f) / 0.2f, 0.0f, 1.0f);
            // The last factor is 0 only when threshold is positive and the offset has not yet
            // passed it, so a gets 0 until then.
            graphicsScope.a(fClamp * distance
                    * (!(threshold > 0.0f) || !(((Number) offset.d()).floatValue() - threshold <= 0.0f) ? 1.0f : 0.0f));
        }
        return Unit.INSTANCE;
    }
}

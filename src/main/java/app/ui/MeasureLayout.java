/*
 * A layout measure policy that measures its child at least as wide as its maximum intrinsic width,
 * widened to the incoming maximum when that maximum is bounded. It then reports a width bounded by
 * the incoming constraints.
 */
package app.ui;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Constraints;
import app.util.MathUtil;

import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function3;

public final class MeasureLayout implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        {
            MeasureScope measureScope = (MeasureScope) obj;
            Measurable measurable = (Measurable) obj2;
            Constraints constraints = (Constraints) obj3;
            int intrinsicWidth = measurable.maxIntrinsicWidth(Integer.MAX_VALUE);
            if (Constraints.hasBoundedWidth(constraints.getValue())) {
                intrinsicWidth = Math.max(intrinsicWidth, Constraints.maxWidth(constraints.getValue()));
            }
            // Example: with min 0, max 300 and intrinsic 200, the target becomes 300 and the child
            // is measured within 0..300. With intrinsic 500 the child may measure at 500, while
            // the reported width is bounded by minWidth and max(minWidth, maxWidth). Height limits
            // are kept as given.
            Placeable placeable = measurable.measure(Constraints.copy(constraints.getValue(), Math.min(Constraints.minWidth(constraints.getValue()), intrinsicWidth), intrinsicWidth, 0, 0, 12));
            return measureScope.layout(MathUtil.coerceIn(placeable.getWidth(), Constraints.minWidth(constraints.getValue()), Math.max(Constraints.minWidth(constraints.getValue()), Constraints.maxWidth(constraints.getValue()))), placeable.getHeight(), EmptyMap.INSTANCE, new PlacementLambda(placeable, 1));
        }
    }
}

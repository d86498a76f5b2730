package app.ui;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorDrawLambda implements Function1 {
    public final long color;

    public ColorDrawLambda(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object p1) {
        DrawScope drawScope = (DrawScope) p1;
        // The fill is the colour passed to b with 0.22F. The corner radius is half of b(f()); for
        // example, 40 gives a radius of 20.
        long tinted = Color.copy(this.color, 0.22F);
        float radius = Size.getHeight(drawScope.getSize()) / 2.0F;
        DrawScope.drawRoundRect(drawScope, tinted, 0L, 0L, CornerRadiusKt.CornerRadius(radius, radius), null, 246);
        return Unit.INSTANCE;
    }
}

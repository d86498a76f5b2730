package app.ui;

import fun.harshit.keelmail.core.ScheduleCalc;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.TripleSerializer;
import kotlinx.serialization.modules.SerializersModuleCollector;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * A single-argument function whose behaviour and target type depend on flags1. target is cast per
 * mode, so it must match the mode chosen at construction.
 */
public final class DescriptorBridge implements Function1 {

    public final int flags1;

    public final Object target;

    public DescriptorBridge(Object target, int mode) {

        this.flags1 = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.flags1) {
            case 0: {
                GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
                InfiniteTransition.TransitionAnimationState animatedState = (InfiniteTransition.TransitionAnimationState) this.target;
                // A null target passes 1.0.
                layerScope.setAlpha(animatedState != null ? ((Number) animatedState.getValue()).floatValue() : 1.0F);
                return Unit.INSTANCE;
            }
            case 1:
                Placeable.PlacementScope.placeRelative((Placeable.PlacementScope) obj, (Placeable) this.target, 0, 0);
                return Unit.INSTANCE;
            case 2: {
                GraphicsLayerScope layerScope = (GraphicsLayerScope) obj;
                // Arithmetic of the next line: a result of 0.5 from RangesKt.coerceIn gives 0.96, and 1.05
                // gives 1.004. The value passed to a() uses the bound 1.0 instead.
                float progress = ((Number) ((Animatable) this.target).getValue()).floatValue();
                // scales from 0.92 up to 1.0 as progress grows
                float scale = RangesKt.coerceIn(progress, 0.0F, 1.05F) * 0.08F + 0.92F;
                layerScope.setScaleX(scale);
                layerScope.setScaleY(scale);
                layerScope.setAlpha(RangesKt.coerceIn(progress, 0.0F, 1.0F));
                return Unit.INSTANCE;
            }
            case 3: {
                float totalDistance = (Float) obj;
                float minDistance = Dimens.minSwipeDistance;
                // obj must be a Float. With totalDistance 100, the larger of the converted
                // minSwipeDistance and 40 is passed together with 95.
                return RangesKt.coerceAtMost(Math.max(((Density) this.target).toPx(minDistance), 0.4F * totalDistance), totalDistance * 0.95F);
            }
            case 4: {
                long packedOffset = LayoutCoordinatesKt.positionInRoot((LayoutCoordinates) obj);
                ((BoundsState) this.target).offset.setValue(new Offset(packedOffset));
                return Unit.INSTANCE;
            }
            case 5:
                // From here on, target is the receiver for the helper call. The default mode
                // treats target as a KSerializer and obj as a List.
                return ScheduleCalc.itemAt((Integer) obj, (List) this.target);
            case 6: {
                int intValue = (Integer) obj;
                return SerialDescriptorImpl.toString$lambda$3((SerialDescriptorImpl) this.target, intValue);
            }
            case 7:
                return ObjectSerializer.descriptor_delegate$lambda$1$lambda$0((ObjectSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            case 8: {
                int intValue = (Integer) obj;
                return PluginGeneratedSerialDescriptor.toString$lambda$6((PluginGeneratedSerialDescriptor) this.target, intValue);
            }
            case 9:
                return TripleSerializer.descriptor$lambda$0((TripleSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            default:
                return SerializersModuleCollector.DefaultImpls.contextual$lambda$0((KSerializer) this.target, (List) obj);
        }
    }
}

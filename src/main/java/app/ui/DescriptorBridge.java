/*
 * Wraps one captured object and one mode in a single-argument function whose invoke dispatches on
 * the mode chosen at construction. target's type depends on the mode, and each branch casts both
 * target and the argument to the types it needs, so a mismatched pair throws ClassCastException.
 * Modes 0 to 4 act on the argument or on target's state, mode 5 looks up a schedule item, and
 * modes 6 to 9 and the default forward to kotlinx.serialization helpers.
 */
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

public final class DescriptorBridge implements X1.c_2 {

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
                i0.m0_2 layerScope = (i0.m0_2) obj;
                o.N_2 animatedState = (o.N_2) this.target;
                // A null target gives 1.0; otherwise the float held in target's e value is passed.
                layerScope.a(animatedState != null ? ((Number) animatedState.e.getValue()).floatValue() : 1.0F);
                return J1.G.a;
            }
            case 1:
                x0.V_2.f((x0.V_2) obj, (x0.W_2) this.target, 0, 0);
                return J1.G.a;
            case 2: {
                i0.m0_2 layerScope = (i0.m0_2) obj;
                float progress = ((Number) ((o.d_2) this.target).d()).floatValue();
                // scales from 0.92 up to 1.0 as progress grows
                float scale = U.s_2.B(progress, 0.0F, 1.05F) * 0.08F + 0.92F;
                // With B returning 0.5, scale is 0.5 * 0.08 + 0.92 = 0.96, and the same value goes
                // to both p and q.
                layerScope.p(scale);
                layerScope.q(scale);
                layerScope.a(U.s_2.B(progress, 0.0F, 1.0F));
                return J1.G.a;
            }
            case 3: {
                float totalDistance = (Float) obj;
                float minDistance = Dimens.minSwipeDistance;
                // Example: with totalDistance 200, the second term of max is 80 and the bound
                // passed to y is 190; V is applied to Dimens.minSwipeDistance through the captured
                // target.
                return U.s_2.y(Math.max(((U0.c_2) this.target).V(minDistance), 0.4F * totalDistance), totalDistance * 0.95F);
            }
            case 4: {
                long packedOffset = x0.c0_2.h((x0.v_2) obj);
                ((BoundsState) this.target).offset.setValue(new h0.e_2(packedOffset));
                return J1.G.a;
            }
            case 5:
                return ScheduleCalc.itemAt((Integer) obj, (List) this.target);
            case 6: {
                int intValue = (Integer) obj;
                return SerialDescriptorImpl.b((SerialDescriptorImpl) this.target, intValue);
            }
            case 7:
                return ObjectSerializer.a((ObjectSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            case 8: {
                int intValue = (Integer) obj;
                return PluginGeneratedSerialDescriptor.a((PluginGeneratedSerialDescriptor) this.target, intValue);
            }
            case 9:
                return TripleSerializer.a((TripleSerializer) this.target, (ClassSerialDescriptorBuilder) obj);
            default:
                // Any mode other than 0 to 9, negative ones included, lands here, with obj cast to
                // List.
                return SerializersModuleCollector.DefaultImpls.a((KSerializer) this.target, (List) obj);
        }
    }
}

/*
 * A composed modifier for press feedback. It reads a boolean state from the interaction source,
 * targets 1 only when that state is true and enabled, and animates toward it with pressSpring. It
 * then attaches a cached variant-0 PressDrawFunction, driven by the animated value, through a
 * graphics modifier.
 */
package app.ui;

public final class PressStateModifier implements X1.f_2 {
    
    public final t.k_2 interactionSource;
    
    public final boolean enabled;
    
    public final float pressAlpha;

    public PressStateModifier(t.k_2 interactionSource, boolean z, float f) {
        
        this.interactionSource = interactionSource;
        
        this.enabled = z;
        
        this.pressAlpha = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        b0.q_2 modifier = (b0.q_2) obj;
        P.m_2 composer = (P.m_2) obj2;
        ((Number) obj3).intValue();
        P.q_2 composerImpl = (P.q_2) composer;
        composerImpl.V(424463256);
        // A true state with enabled false still targets 0, so disabled elements never animate.
        float f = ((Boolean) r0.i_2.d(this.interactionSource, composerImpl, 0).getValue()).booleanValue() && this.enabled ? 1.0F : 0.0F;
        o.B_2 easing = MotionTokens.easing;
        P.l1_2 animationState = o.h_2.b(f, AnimationSpecs.pressSpring(), "ds-cl-press", composerImpl, 3072, 20);
        // This flag becomes PressDrawFunction.pressed, which holds that lambda's p and q factor at
        // 1 while the fade still follows the animation.
        boolean reducedFeedback = MotionTokens.reducedPressFeedback();
        composerImpl.V(1557783639);
        boolean c2 = composerImpl.g(reducedFeedback);
        float f2 = this.pressAlpha;
        // The draw lambda is rebuilt when the flag, pressAlpha or the animation state changes, or
        // when the cache holds P.l_2.b.
        boolean changed = c2 | composerImpl.c(f2) | composerImpl.f(animationState);
        Object rememberedObject = composerImpl.K();
        if (changed || rememberedObject == P.l_2.b) {
            rememberedObject = new PressDrawFunction(reducedFeedback, f2, animationState);
            composerImpl.f0(rememberedObject);
        }
        X1.c_2 function1 = (X1.c_2) rememberedObject;
        composerImpl.p(false);
        b0.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, function1);
        composerImpl.p(false);
        return result;
    }
}

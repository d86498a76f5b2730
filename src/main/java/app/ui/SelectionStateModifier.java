/*
 * A composed modifier that reveals content once per key. It decides a single time whether to start
 * shown, keeps an animatable at 1 or 0 from that decision, and hands the animatable, colour,
 * enabled flag and key to a RevealEffect run through P.d_2.f. It draws through a RevealLayerBlock
 * that reads the same animatable and the border width in pixels.
 */
package app.ui;

import java.util.HashSet;

public final class SelectionStateModifier implements X1.f_2 {
    public final boolean isEnabled;
    public final long color;
    public final boolean isSelected;
    public final float borderWidth;



    public SelectionStateModifier(long j, boolean z, boolean z2, float f) {
        this.color = j;
        this.isEnabled = z;
        this.isSelected = z2;
        this.borderWidth = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        b0.q_2 modifier = (b0.q_2) obj;
        P.m_2 composer = (P.m_2) obj2;
        ((Number) obj3).intValue();
        P.q_2 composerImpl = (P.q_2) composer;
        composerImpl.V(12323071);
        // The key string comes from sizeLarge and the skip flag from sizeSmall.
        String label = (String) composerImpl.k(PressModifiers.sizeLarge);
        boolean showCheckmark = (Boolean) composerImpl.k(PressModifiers.sizeSmall);
        composerImpl.V(-1118489220);
        Object rememberedObject = composerImpl.K();
        P.Z_2 empty = P.l_2.b;
        // The start state is computed only while the cache holds P.l_2.b, so later changes to
        // reduceMotion, skipReveal or the key set do not alter it.
        if (rememberedObject == empty) {
            // Start fully shown when the entrance animation should be skipped or this key was already shown
            boolean showRing = true;

            if (!showCheckmark) {
                o.B_2 easing = MotionTokens.easing;
                // Starting hidden needs all of these: the flag false, reduce motion off, and
                // either not selected or skipReveal off; then a label that is empty or absent from
                // AnimatedKeys.keys gives false.
                if (!SystemSettings.reduceMotion() && (!this.isSelected || !SystemSettings.skipReveal())) {
                    HashSet hashSet = AnimatedKeys.keys;
                    showRing = label.length() > 0 && AnimatedKeys.keys.contains(label);
                }
            }
            rememberedObject = Boolean.valueOf(showRing);
            composerImpl.f0(rememberedObject);
        }
        boolean showRing = (Boolean) rememberedObject;
        composerImpl.p(false);
        composerImpl.V(-1118485566);
        Object floatState = composerImpl.K();
        if (floatState == empty) {
            // The animatable starts at 1 when shown and 0 when hidden, and is created only once.
            floatState = o.e_2.a(showRing ? 1.0f : 0.0f);
            composerImpl.f0(floatState);
        }

        o.d_2 pressedVar = (o.d_2) floatState;
        composerImpl.p(false);
        // borderWidth is converted by the U0.c_2 value read from A0.Y0_2.f; layerChanged compares
        // the result.
        float pxBorder = ((U0.c_2) composerImpl.k(A0.Y0_2.f)).V(this.borderWidth);
        J1.G unit = J1.G.a;
        composerImpl.V(-1118481207);
        // A change in colour, animatable, enabled or key rebuilds the effect; it is passed to
        // P.d_2.f with the constant key J1.G.a.
        boolean changed = composerImpl.e(this.color) | composerImpl.h(pressedVar) | composerImpl.g(this.isEnabled) | composerImpl.f(label);
        Object rememberedObject2 = composerImpl.K();

        
        if (changed || rememberedObject2 == empty) {
            RevealEffect revealEffect = new RevealEffect(showRing, this.color, pressedVar, this.isEnabled, label, null);
            composerImpl.f0(revealEffect);
            rememberedObject2 = revealEffect;
        }
        X1.e_2 sVar = (X1.e_2) rememberedObject2;
        composerImpl.p(false);
        P.d_2.f(composerImpl, sVar, unit);

        composerImpl.V(-1118473769);
        // The layer block is rebuilt only when the animatable or the pixel width changes.
        boolean layerChanged = composerImpl.h(pressedVar) | composerImpl.c(pxBorder);
        Object pVar = composerImpl.K();
        if (layerChanged || pVar == empty) {
            pVar = new RevealLayerBlock(pressedVar, pxBorder);
            composerImpl.f0(pVar);
        }
        X1.c_2 function1 = (X1.c_2) pVar;
        composerImpl.p(false);
        b0.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, function1);
        composerImpl.p(false);
        return result;
    }
}

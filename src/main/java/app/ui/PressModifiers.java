/*
 * Declares two composition locals, built from IconFactory instances, and a helper that attaches
 * SelectionStateModifier. SelectionStateModifier reads sizeLarge as a String and sizeSmall as a
 * Boolean, so the factories must produce values of those types.
 */
package app.ui;

public abstract class PressModifiers {
    public static final P.A_2 sizeSmall;
    public static final P.A_2 sizeLarge;

    static {
        IconFactory smallFactory = new IconFactory(5);
        P.Z_2 policy = P.Z_2.g;
        P.A_2 groupBody2Medium = new P.A_2(policy, smallFactory);
        sizeSmall = groupBody2Medium;
        IconFactory largeFactory = new IconFactory(6);
        P.A_2 groupLabel = new P.A_2(policy, largeFactory);
        sizeLarge = groupLabel;
    }

    public static b0.q_2 reveal(b0.q_2 modifier, float f) {
        // The reveal uses colour 0, not enabled, not selected, and the given width.
        return b0.a_2.b(modifier, new SelectionStateModifier(0L, false, false, f));
    }
}

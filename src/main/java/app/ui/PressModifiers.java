package app.ui;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/**
 * Two composition locals with the same policy. SelectionStateModifier reads sizeLarge as a String
 * and sizeSmall as a Boolean.
 */
public abstract class PressModifiers {
    public static final DynamicProvidableCompositionLocal sizeSmall;
    public static final DynamicProvidableCompositionLocal sizeLarge;

    static {
        IconFactory smallFactory = new IconFactory(5);
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        DynamicProvidableCompositionLocal groupBody2Medium = new DynamicProvidableCompositionLocal(policy, smallFactory);
        sizeSmall = groupBody2Medium;
        IconFactory largeFactory = new IconFactory(6);
        DynamicProvidableCompositionLocal groupLabel = new DynamicProvidableCompositionLocal(policy, largeFactory);
        sizeLarge = groupLabel;
    }

    /**
     * Color 0, disabled and unselected; only the border width f varies.
     */
    public static Modifier reveal(Modifier modifier, float f) {
        return ComposedModifierKt.composed(modifier, new SelectionStateModifier(0L, false, false, f));
    }
}

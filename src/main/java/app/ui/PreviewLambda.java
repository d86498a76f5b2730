package app.ui;

import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Four shared, stateless instances. Variant 0 draws a divider, 1 a primary-styled label, 2 an icon
 * tinted from the composer, and any other variant a caption-size secondary label.
 */
public final class PreviewLambda implements Function2 {
    public static final PreviewLambda INSTANCE_0 = new PreviewLambda(0);
    public static final PreviewLambda INSTANCE_1 = new PreviewLambda(1);
    public static final PreviewLambda INSTANCE_2 = new PreviewLambda(2);
    public static final PreviewLambda INSTANCE_3 = new PreviewLambda(3);

    public final int variant;

    public PreviewLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                // If the low two bits of p2 equal 2 and B() returns true, P() is called and
                // nothing is drawn. Every branch repeats this check before drawing.
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                }
                UiComponents.HorizontalDivider(composer, 0);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                }
                ComposeScreens.DefaultLabel(TextStyles.primaryStyle(), null, null, AppTheme.current().primary, 0.0F, composer, 48, 20);
                return unit;
            }
            case 2: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                }
                BottomSheetDefaults icons = BottomSheetDefaults.INSTANCE;
                ProvidableCompositionLocal contentColorLocal = ColorSchemeKt.getLocalColorScheme();
                // The tint is field A of whatever k(ColorSchemeKt.getLocalColorScheme()) yields at this point in composition. It
                // is read on every invoke, not captured.
                icons.DragHandle(null, 0.0F, 0.0F, null, ((ColorScheme) ((ComposerImpl) composer).consume(contentColorLocal)).A, composer, 196608, 15);
                return unit;
            }
            default: {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return unit;
                    }
                }
                // Same call as variant 1, but with the secondary style, the outline colour,
                // Typescale.captionSize instead of 0.0F, and 4 instead of 20 as the last argument.
                ComposeScreens.DefaultLabel(TextStyles.secondaryStyle(), null, null, AppTheme.current().outline, Typescale.captionSize, composer, 48, 4);
                return unit;
            }
        }
    }
}

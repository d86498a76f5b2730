package app.ui;

import fun.harshit.keelmail.ui.ReaderKt;

import java.util.Set;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the arguments for one of three calls. Each constructor fixes flags1, and invoke casts
 * visible, attach and extra to the types that constructor stored.
 */
public final class ReaderWrapper implements Function2 {

    public final int flags1;

    public final int target;

    public final Object visible;

    public final Object attach;

    public final Object extra;

    public final int shape;

    /**
     * Mode 2 passes the Integer argument through unchanged. It returns the imagesBlockedBar
     * result, while modes 0 and 1 return Unit.INSTANCE.
     */
    public ReaderWrapper(int surfaceStyle, Set transformer, String onLinkClickWrapper, Function0 onNavigateBack, int doubleClickWrapper) {
        
        this.flags1 = 2;
        this.target = surfaceStyle;
        this.visible = transformer;
        this.extra = onLinkClickWrapper;
        this.attach = onNavigateBack;
        this.shape = doubleClickWrapper;
    }
    /**
     * In mode 0, target holds the changed value (its low bit is set on use) and shape holds the
     * defaults. Mode 1 swaps these roles, with target as count.
     */
    public ReaderWrapper(Modifier modifier, Function0 onClick, Function3 content, int changed, int defaults) {
        
        this.flags1 = 0;
        this.visible = modifier;
        this.attach = onClick;
        this.extra = content;
        this.target = changed;
        this.shape = defaults;
    }
    public ReaderWrapper(int count, Modifier modifier, TextStyle style, Function1 onChange, int changed) {
        
        this.flags1 = 1;
        this.target = count;
        this.visible = modifier;
        this.attach = style;
        this.extra = onChange;
        this.shape = changed;
    }

    @Override

    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0:
                Composer platformTextStyleDefaults = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.PaddedColumn((Modifier) this.visible, (Function0) this.attach, (Function3) this.extra, platformTextStyleDefaults, RecomposeScopeImplKt.updateChangedFlags(this.target | 1), this.shape);
                return Unit.INSTANCE;
            case 1:
                Composer androidUiComposeComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.countBadge(this.target, (Modifier) this.visible, (TextStyle) this.attach, (Function1) this.extra, androidUiComposeComposer, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1));
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // shape is passed here without its low bit set.
                return ReaderKt.imagesBlockedBar(this.target, (Set) this.visible, (String) this.extra, (Function0) this.attach, this.shape, composer, intValue);
        }
    }
}

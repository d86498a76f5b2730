package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that calls selectableRow again with the captured arguments.
 */
public final class TextFieldLambda implements Function2 {
    public final String label;
    public final int flags;
    public final Function0 onClick;
    public final int changed;
    public final boolean selected;
    public final Modifier modifier;
    public final boolean enabled;
    public final long color;


    public TextFieldLambda(String str, Function0 onClick, Modifier modifier, boolean enabled, boolean selected, long color, int changed, int flags) {
        this.label = str;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.color = color;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only changed has its low bit forced. flags is passed through as given.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        long j = this.color;
        ComposeScreens.selectableRow(this.label, this.onClick, this.modifier, this.enabled, this.selected, j, composer, changedFlags, this.flags);
        return Unit.INSTANCE;
    }
}

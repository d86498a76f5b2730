package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays one DsChip call with the stored arguments when invoked with a composer; mode is stored
 * in flags1.
 */
public final class ComposableAction implements Function2 {

    public final int flags1;

    public final String label;

    public final boolean enabled;

    public final Function0 visible;

    public final Modifier index;

    public final String flags;

    public final Color color;

    public final boolean elevation;

    public final String name;

    public final int shape;

    public final int tag;

    public ComposableAction(String label, boolean enabled, Function0 visible, Modifier index, String flags, Color color, boolean elevation, String name, int shape, int path, int mode) {
        
        this.flags1 = mode;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.index = index;
        this.flags = flags;
        this.color = color;
        this.elevation = elevation;
        this.name = name;
        this.shape = shape;
        this.tag = path;
    }

    @Override

    public final Object invoke(Object obj, Object obj2) {
        // Every mode value leads to the same DsChip call with the same arguments.
        switch (this.flags1) {
            case 0:
                Composer plutusCode = (Composer) obj;
                ((Integer) obj2).getClass();
                // shape, with its low bit set, fills the changed position, and the value stored as
                // tag (the constructor's path) is passed last.
                Kit.DsChip(this.label, this.enabled, this.visible, this.index, this.flags, this.color, this.elevation, this.name, plutusCode, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), this.tag);
                return Unit.INSTANCE;
            default:
                Composer androidUiComposeComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                Kit.DsChip(this.label, this.enabled, this.visible, this.index, this.flags, this.color, this.elevation, this.name, androidUiComposeComposer, RecomposeScopeImplKt.updateChangedFlags(this.shape | 1), this.tag);
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

import java.time.LocalDate;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableWrapperFour implements Function2 {

    public final int flags1;

    public final Function0 label;

    public final Object flags;

    public final Object index;

    public final String shape;

    public final int path;

    public final int tag;

    /**
     * This constructor fixes flags1 at 2, which invoke sends to DatePickerField, so index is
     * stored as a Function1 and shape as a LocalDate.
     */
    public ComposableWrapperFour(Function0 flags, Function1 index, LocalDate shape, String path, int tag, int message) {
        
        this.flags1 = 2;
        this.label = flags;
        this.flags = index;
        this.index = shape;
        this.shape = path;
        this.tag = tag;
        this.path = message;
    }
    /**
     * Parameters map across to other fields: flags to shape, index to flags, shape to label, path
     * to index. Modes 0 and 1 select showTopBar; any other mode hits the DatePickerField casts.
     */
    public ComposableWrapperFour(String flags, Modifier index, Function0 shape, Function3 path, int tag, int message, int mode) {
        
        this.flags1 = mode;
        this.shape = flags;
        this.flags = index;
        this.label = shape;
        this.index = path;
        this.tag = tag;
        this.path = message;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.flags1) {
            case 0:
            case 1:
                Composer androidUiComposeComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                // tag, with its low bit set, is the changed argument, and path is passed last.
                Kit.ScreenHeader(this.shape, (Modifier) this.flags, this.label, (Function3) this.index, androidUiComposeComposer, RecomposeScopeImplKt.updateChangedFlags(this.tag | 1), this.path);
                return Unit.INSTANCE;
            default:
                Composer platformOneShotTimer = (Composer) obj;
                ((Integer) obj2).getClass();
                Kit.DatePickerDialog(this.label, (Function1) this.flags, (LocalDate) this.index, this.shape, platformOneShotTimer, RecomposeScopeImplKt.updateChangedFlags(this.tag | 1), this.path);
                return Unit.INSTANCE;
        }
    }
}

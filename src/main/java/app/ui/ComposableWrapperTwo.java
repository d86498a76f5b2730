package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Replays showLastUpdated with the stored arguments; path, with its low bit set, goes in the
 * changed position.
 */
public final class ComposableWrapperTwo implements Function2 {

    public final long flags;

    public final Modifier index;

    public final long shape;

    public final boolean label;

    public final String flags2;

    public final int path;

    /**
     * Fields take the constructor arguments by position, whatever the parameter and field names
     * suggest.
     */
    public ComposableWrapperTwo(long aavmeCore, Modifier vectorDrawable, long displayName, boolean focusState, String jsonObjectStampIndex, int message) {
        
        this.flags = aavmeCore;
        this.index = vectorDrawable;
        this.shape = displayName;
        this.label = focusState;
        this.flags2 = jsonObjectStampIndex;
        this.path = message;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer androidUiComposeComposer = (Composer) obj;
        ((Integer) obj2).getClass();
        Kit.LastSynced(this.flags, this.index, this.shape, this.label, this.flags2, androidUiComposeComposer, RecomposeScopeImplKt.updateChangedFlags(this.path | 1), 0);
        return Unit.INSTANCE;
    }
}

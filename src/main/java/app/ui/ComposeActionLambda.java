package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Both switch branches make the same SectionLabel call, so every tag value gives the same result.
 */
public final class ComposeActionLambda implements Function2 {
    public final int tag;
    public final Modifier state;
    public final String text;
    public final long timestamp;
    public final int index;
    public final int count;

    public ComposeActionLambda(Modifier modifier, String str, long j, int i, int i2, int tag) {
        this.tag = tag;
        this.state = modifier;
        this.text = str;
        this.timestamp = j;
        this.index = i;
        this.count = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int tag = this.tag;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();

        switch (tag) {
            case 0:
                // index gets its lowest bit set, so 4 becomes 5. count is passed unchanged and the
                // incoming int is ignored.
                Kit.SectionLabel(this.state, this.text, this.timestamp, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.index | 1), this.count);
                return Unit.INSTANCE;
            default:
                Kit.SectionLabel(this.state, this.text, this.timestamp, composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.index | 1), this.count);
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Both variants make the identical labelRow call; variant only picks the branch.
 */
public final class LabelFunction implements Function2 {
    public final int variant;
    public final String title;
    
    public final String subtitle;
    
    public final Modifier modifier;
    
    public final String detail;
    
    public final String actionLabel;
    
    public final Function0 onClick;
    
    public final Function2 content;
    
    public final int changed;
    
    public final int defaultFlags;


    public LabelFunction(String str, String str2, Modifier modifier, String str3, String str4, Function0 clickAction, Function2 content, int i2, int i3, int i4) {
        this.variant = i4;
        this.title = str;
        this.subtitle = str2;
        this.modifier = modifier;
        this.detail = str3;
        this.actionLabel = str4;
        this.onClick = clickAction;
        this.content = content;
        this.changed = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changedVar;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets the lowest bit of changed before RecomposeScopeImplKt.updateChangedFlags. obj2 must be an Integer, and its
                // value is unused.
                changedVar = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String str = this.title;
                String str2 = this.subtitle;
                Function2 tVar = this.content;
                int i2 = this.defaultFlags;
                // defaultFlags passes through unchanged; only changed is altered.
                Components.labelRow(str, str2, this.modifier, this.detail, this.actionLabel, this.onClick, tVar, composer, changedVar, i2);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                changedVar = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                String str = this.title;
                String str2 = this.subtitle;
                Function2 tVar = this.content;
                int i2 = this.defaultFlags;
                Components.labelRow(str, str2, this.modifier, this.detail, this.actionLabel, this.onClick, tVar, composer, changedVar, i2);
                return Unit.INSTANCE;
            }
        }
    }
}

package app.ui;

import fun.harshit.keelmail.core.Gate;
import fun.harshit.keelmail.core.MailCondition;
import fun.harshit.keelmail.core.Schedule;
import fun.harshit.keelmail.ui.ComposeStart;
import fun.harshit.keelmail.ui.ComposeUiKt;
import fun.harshit.keelmail.ui.RuleEditorKt;
import fun.harshit.keelmail.ui.SettingsUiKt;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart lambda shared by several composables; {@code variant} picks which one is re-invoked. */
public final class ComposeLambdaWrapper implements Function2 {
    /**
     * variant decides which target invoke calls. Values 0 to 5 each have their own branch, and any
     * other value falls through to settingsEntry.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Function content;
    public final int changed;

    /**
     * What first, second and content must hold depends on variant. A mismatch only shows up later,
     * as a ClassCastException from the casts in invoke.
     */
    public ComposeLambdaWrapper(Object first, Object second, Function content, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Only this branch sets the lowest bit of changed and passes it through a0. Cases
                // 1 to 5 pass changed untouched and forward p2 as a separate flags argument.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposableLambdaImpl body = (ComposableLambdaImpl) this.content;
                // This branch returns Unit.INSTANCE and discards any result. The other branches return
                // whatever their target returns.
                ComposeScreens.showEntries((ScreenState) this.first, (Modifier) this.second, body, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function2 body = (Function2) this.content;
                return ComposeUiKt.composeScreenAt((ComposeStart) this.first, (Function1) this.second, body, this.changed, composer, flags);
            }
            case 2: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function1 onUpdate = (Function1) this.content;
                return RuleEditorKt.gateEditor((Gate) this.first, (List) this.second, onUpdate, this.changed, composer, flags);
            }
            case 3: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function1 onUpdate = (Function1) this.content;
                return RuleEditorKt.conditionEditor((MailCondition) this.first, (List) this.second, onUpdate, this.changed, composer, flags);
            }
            case 4: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function0 onDone = (Function0) this.content;
                return RuleEditorKt.scheduleEditor((Schedule) this.first, (Function1) this.second, onDone, this.changed, composer, flags);
            }
            case 5: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function1 onChange = (Function1) this.content;
                return SettingsUiKt.settingsSheet((Function0) this.first, (Function1) this.second, onChange, this.changed, composer, flags);
            }
            default: {
                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                Function1 onChange = (Function1) this.content;
                return SettingsUiKt.settingsEntry((String) this.first, (Function0) this.second, onChange, this.changed, composer, flags);
            }
        }
    }
}

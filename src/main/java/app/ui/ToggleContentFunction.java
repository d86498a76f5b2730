package app.ui;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Variant 0 expects content and state to both be ComposableLambdaImpl. Variant 1 expects content to map an int to
 * a String, and state to be a TextStyle. Other types throw ClassCastException.
 */
public final class ToggleContentFunction implements Function4 {
    public final int variant;
    public final Function content;
    public final Object state;


    public ToggleContentFunction(Function f_2Var, Object obj, int i2) {
        this.variant = i2;
        this.content = f_2Var;
        this.state = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0: {
                AnimatedContentScope crossfade = (AnimatedContentScope) obj;
                boolean active = (Boolean) obj2;
                Composer comp = (Composer) obj3;
                ((Number) obj4).intValue();
                ComposerImpl composerImpl = (ComposerImpl) comp;
                Object selectedContent;
                if (active) {
                    // Each branch opens a V group with its own key, and the shared p(false) below
                    // closes either one.
                    composerImpl.startReplaceGroup(48640024);
                    selectedContent = this.content;
                } else {
                    composerImpl.startReplaceGroup(48640470);
                    selectedContent = this.state;
                }
                ((ComposableLambdaImpl) selectedContent).invoke(composerImpl, 0);
                composerImpl.endReplaceGroup();
                return Unit.INSTANCE;
            }
            default: {
                AnimatedContentScope scope = (AnimatedContentScope) obj;
                // Variant 1 opens no V group, so it has no p(false) to match.
                int index = ((Number) obj2).intValue();
                Composer comp2 = (Composer) obj3;
                ((Number) obj4).intValue();
                String label = (String) ((Function1) this.content).invoke(index);
                AppTheme theme = AppContext.tokens().typography;
                TextStyle baseStyle = ((TextStyle) this.state).merge(theme.labelStyle);
                TextKt.Text(label, null, 0L, 0L, null, null, null, 0L, null, new TextAlign(3), 0L, 0, false, 0, 0, null, baseStyle, comp2, 0, 0, 65022);
                return Unit.INSTANCE;
            }
        }
    }
}

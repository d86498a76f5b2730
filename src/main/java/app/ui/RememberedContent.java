/*
 * A composable slot that draws an action button labelled with the captured text, whose click
 * callback is remembered across recompositions. The callback is a CallbackLambda over state,
 * content and onClick, and it is rebuilt only when one of them changed or nothing was remembered
 * yet. The usual skip check runs first: when the low two bits of the changed argument equal 2 and
 * the composer is skipping, the group is skipped.
 */
package app.ui;

import base.Unit;
import functions.ClickAction;
import functions.ContentFunction;
import functions.Function1;
import kotlinx.serialization.internal.CallbackLambda;
import material.StateHolder;
import runtime.ComposerCompanion;
import runtime.ComposerImpl;
import runtime.Composer2;

public final class RememberedContent implements ContentFunction {
    public final String label;
    public final StateHolder state;
    public final Function1 content;
    public final ClickAction onClick;

    public RememberedContent(String str, StateHolder state, Function1 content, ClickAction onClick) {
        this.label = str;
        this.state = state;
        this.content = content;
        this.onClick = onClick;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer2 composer = (Composer2) obj;
        if ((((Number) obj2).intValue() & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.startReplaceGroup(914797141);
        // The single | makes all three changed calls run on every pass, even when an earlier one
        // already returned true.
        boolean f = composerImpl2.changed(this.state)
                | composerImpl2.changed(this.content)
                | composerImpl2.changed(this.onClick);
        Object remembered = composerImpl2.rememberedValue();
        if (f || remembered == ComposerCompanion.Empty) {
            remembered = new CallbackLambda(this.state, this.content, this.onClick, 2);
            composerImpl2.updateRememberedValue(remembered);
        }
        ClickAction function0 = (ClickAction)remembered;
        // end closes the replace group opened above before the button is emitted.
        composerImpl2.end(false);

        ComposeScreens.actionButton(this.label, function0, null, null, null, false, null, null, composer, 0, 252);
        return Unit.INSTANCE;
    }
}

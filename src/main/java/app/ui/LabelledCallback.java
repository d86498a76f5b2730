/*
 * A semantics block that gives a node exactly one custom accessibility action. The action is
 * labelled with label and runs action through InvokeThenTrue, so it always reports itself handled.
 */
package app.ui;

import androidx.compose.ui.semantics.CustomAccessibilityAction;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LabelledCallback implements Function1 {
    public final int kind;
    public final String label;
    public final Function0 action;

    public LabelledCallback(String label, Function0 action, int kind) {
        this.kind = kind;
        this.label = label;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) obj;
        // Both branches build the same one-element action list, and kind is only forwarded to
        // InvokeThenTrue, whose result does not depend on it. The list is assigned through
        // setCustomActions rather than added to.
        switch (this.kind) {
            case 0:
                {
                    InvokeThenTrue onAction = new InvokeThenTrue(this.action, 0);
                    SemanticsPropertiesKt.setCustomActions(receiver,
                            CollectionsKt.listOf(new CustomAccessibilityAction(this.label, onAction)));
                    return Unit.INSTANCE;
                }
            default:
                {
                    InvokeThenTrue onAction = new InvokeThenTrue(this.action, 1);
                    SemanticsPropertiesKt.setCustomActions(receiver,
                            CollectionsKt.listOf(new CustomAccessibilityAction(this.label, onAction)));
                    return Unit.INSTANCE;
                }
        }
    }
}

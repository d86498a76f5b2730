/*
 * Fills accessibility semantics for an expandable field: the content description joins label with
 * the formatter's result for value, and the state description follows the Boolean held in
 * expandedState.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sets the semantics description and expanded/collapsed state of an expandable field. */
public final class LogExpandedState implements Function1 {
    public final String label;
    public final Function1 formatter;
    public final Object value;
    public final MutableState expandedState;

    public LogExpandedState(String label, Function1 formatter, Object value, MutableState expandedState) {
        this.label = label;
        this.formatter = formatter;
        this.value = value;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object p1) {
        SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) p1;
        // formatter runs on every invoke, so label "Sort" with a formatted value "Newest" yields
        // "Sort, Newest".
        Object formatted = this.formatter.invoke(this.value);
        SemanticsPropertiesKt.setContentDescription(semantics, this.label + ", " + formatted);
        // expandedState is read at each invoke, so the description matches the state at that
        // moment; a non-Boolean value fails the cast.
        SemanticsPropertiesKt.setStateDescription(semantics, ((Boolean) this.expandedState.getValue()).booleanValue() ? "Expanded" : "Collapsed");
        return Unit.INSTANCE;
    }
}

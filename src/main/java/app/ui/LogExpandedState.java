package app.ui;

/** Sets the semantics description and expanded/collapsed state of an expandable field. */
public final class LogExpandedState implements X1.c_2 {
    public final String label;
    public final X1.c_2 formatter;
    public final Object value;
    public final P.h0_2 expandedState;

    public LogExpandedState(String label, X1.c_2 formatter, Object value, P.h0_2 expandedState) {
        this.label = label;
        this.formatter = formatter;
        this.value = value;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object p1) {
        G0.A_2 semantics = (G0.A_2) p1;
        // formatter runs each time this block runs. The description is the label, a comma, then
        // the formatted value, for example "Volume, 40".
        Object formatted = this.formatter.invoke(this.value);
        G0.y_2.e(semantics, this.label + ", " + formatted);
        // expandedState is read when the block runs, so the text follows the current value rather
        // than the value at construction.
        G0.y_2.j(semantics, ((Boolean) this.expandedState.getValue()).booleanValue() ? "Expanded" : "Collapsed");
        return J1.G.a;
    }
}

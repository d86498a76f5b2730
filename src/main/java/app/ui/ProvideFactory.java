/*
 * Produces a new Typography from the captured body, title and label values and the scale each time
 * it is invoked, so callers never share one instance.
 */
package app.ui;

public final class ProvideFactory implements X1.a_2 {
    public final N0.r_2 body;
    public final N0.r_2 title;
    public final N0.r_2 label;
    public final float scale;

    public ProvideFactory(N0.r_2 body, N0.r_2 title, N0.r_2 label, N0.r_2 extra, float scale) {
        this.body = body;
        this.title = title;
        this.label = label;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        N0.r_2 label = this.label;
        float scale = this.scale;
        N0.r_2 body = this.body;
        N0.r_2 title = this.title;
        return new Typography(body, title, label, scale);
    }
}

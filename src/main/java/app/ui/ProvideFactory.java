package app.ui;

import androidx.compose.ui.text.font.FontFamily;
import kotlin.jvm.functions.Function0;

public final class ProvideFactory implements Function0 {
    public final FontFamily body;
    public final FontFamily title;
    public final FontFamily label;
    public final float scale;

    public ProvideFactory(FontFamily body, FontFamily title, FontFamily label, FontFamily extra, float scale) {
        this.body = body;
        this.title = title;
        this.label = label;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        FontFamily label = this.label;
        float scale = this.scale;
        FontFamily body = this.body;
        FontFamily title = this.title;
        // Every invoke builds a new Typography from body, title, label and scale, in that order.
        return new Typography(body, title, label, scale);
    }
}

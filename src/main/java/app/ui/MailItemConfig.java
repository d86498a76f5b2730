package app.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class MailItemConfig {
    public final String title;
    public final Function0 onAction;
    public final boolean dismissible;
    public final String subtitle;
    public final ImageVector shape;

    /**
     * subtitle is always null. When defaults has the 4 bit set, dismissible ends up false whatever
     * value was passed.
     */
    public MailItemConfig(String title, Function0 onAction, boolean dismissible, ImageVector shape, int defaults) {
        // Bit 4 of the defaults mask selects the default for dismissible.
        boolean resolvedDismissible = (defaults & 4) != 0 ? false : dismissible;
        this.title = title;
        this.onAction = onAction;
        this.dismissible = resolvedDismissible;
        this.subtitle = null;
        this.shape = shape;
    }
}

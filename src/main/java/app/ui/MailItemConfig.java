package app.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class MailItemConfig {
    public final String title;
    public final Function0 onAction;
    public final boolean destructive;
    public final String subtitle;
    public final ImageVector icon;

    /**
     * subtitle is always null. When defaults has the 4 bit set, destructive ends up false whatever
     * value was passed.
     */
    public MailItemConfig(String title, Function0 onAction, boolean destructive, ImageVector icon, int defaults) {
        // Bit 4 of the defaults mask selects the default for destructive.
        boolean resolvedDestructive = (defaults & 4) != 0 ? false : destructive;
        this.title = title;
        this.onAction = onAction;
        this.destructive = resolvedDestructive;
        this.subtitle = null;
        this.icon = icon;
    }
}

/*
 * Holds the app's default theme, built lazily by KitTheme.defaultTheme on first read.
 */
package app.ui;

import androidx.compose.ui.text.font.FontFamily;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AppTheme {
    public static final Lazy defaultTheme;

    static {
        FontFamily.Companion.getClass();
        defaultTheme = LazyKt.lazy(KitTheme::defaultTheme);
    }
}

/*
 * Gives static access to the surface, on-surface and outline tokens of the AppContext palette,
 * read on each call. defaultColors is a constant taken from StyleTokens when the class loads.
 */
package app.ui;

import style.StyleToken;
import style.StyleTokens;

public abstract class ThemeColors {
     public static final StyleToken defaultColors;

     static {
          defaultColors = StyleTokens.defaultToken;
     }

     public static StyleToken getOnSurfaceColor() {
          return AppContext.getInstance().palette.onSurface;
     }

     public static StyleToken getOutlineColor() {
          return AppContext.getInstance().palette.outline;
     }

     public static StyleToken getSurfaceColor() {
          return AppContext.getInstance().palette.surface;
     }
}

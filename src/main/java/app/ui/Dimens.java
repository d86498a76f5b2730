/*
 * Exposes the current spacing scale through static getters that read the AppContext singleton on
 * every call instead of caching it. A fixed defaultSpacing constant of 2 sits alongside them.
 */
package app.ui;

public abstract class Dimens {
     static {
          defaultSpacing = 2;
     }

     public static final float defaultSpacing;

     public static float getSpacingXLarge() {
          return AppContext.getInstance().spacing.xLarge;
     }

     public static float getSpacingMedium() {
          return AppContext.getInstance().spacing.medium;
     }

     public static float getSpacingSmall() {
          return AppContext.getInstance().spacing.small;
     }

     public static float getSpacingXSmall() {
          return AppContext.getInstance().spacing.xSmall;
     }

     public static float getSpacingLarge() {
          return AppContext.getInstance().spacing.large;
     }
}

/*
 * Lets a Kit.FormField call be built once and run later as a two-argument function, with the
 * composer supplied only at run time. Every field is final, so repeated invocations rebuild the
 * same form field from the same inputs. The variant field selects a switch branch, but both
 * branches make identical calls, so any variant value behaves alike.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments of one Kit.FormField call and replays them whenever it is
 * invoked with a composer.
 */
public final class ButtonContent implements Function2 {
  public final int variant;

  public final String title;

  public final Modifier modifier;
  
  public final String subtitle;
  
  /**
   * Holds the change bits captured at construction. updateChangedFlags receives them after the
   * lowest bit is OR-ed in, so 6 becomes 7.
   */
  public final int changed;
  
  /**
   * Passed to Kit.FormField unchanged on every invoke.
   */
  public final int defaults;
  
  public final boolean dimmed;
  
  public final boolean chevron;
  
  public final Function0 onClick;
  
  public final Function2 leadingContent;
  
  public final Function2 trailingContent;
  
  public ButtonContent(
      final String title,
      final Modifier modifier,
      final String subtitle,
      final Function2 leadingContent,
      final Function2 trailingContent,
      final Function0 onClick,
      final boolean dimmed,
      final boolean chevron,
      final int changed,
      final int defaults,
      final int variant) {
    this.variant = variant;
    this.title = title;
    this.modifier = modifier;
    this.subtitle = subtitle;
    this.leadingContent = leadingContent;
    this.trailingContent = trailingContent;
    this.onClick = onClick;
    this.dimmed = dimmed;
    this.chevron = chevron;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (variant) {
      case 0: {
        // composerArg must be a Composer and changedArg an Integer. Any other type throws
        // ClassCastException, and a null changedArg throws NullPointerException when it is
        // unboxed.
        Composer composer = (Composer) composerArg;
        
        ((Integer) changedArg).intValue();
        // The incoming changed value is read only for its Integer cast. The stored changed value
        // goes out with the lowest bit set, and defaults as stored.
        Kit.FormField(this.title, this.modifier, this.subtitle, this.leadingContent, this.trailingContent, this.onClick, this.dimmed, this.chevron, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
      
      // Reached for every variant other than 0, and makes the same call as case 0.
      default: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.FormField(this.title, this.modifier, this.subtitle, this.leadingContent, this.trailingContent, this.onClick, this.dimmed, this.chevron, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
    }
  }
}

/*
 * Captures a Kit.AppButton call through its constructor and replays it inside composition. Each
 * invoke passes the eight stored button inputs in their stored order, then the composer given at
 * call time. Every field is final, so repeated invocations rebuild the same button.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays one stored Kit.AppButton call with the composer it is given.
 */
public final class ScreenContent implements Function2 {
  public final int variant;

  public final String text;
  
  public final String contentDescription;
  
  public final boolean enabled;
  
  public final String tag;
  
  public final ImageVector icon;
  
  /**
   * OR-ed with 1 and passed through updateChangedFlags on each call, so 2 becomes 3 before that
   * call.
   */
  public final int changed;
  
  /**
   * Forwarded untouched, so it keeps whatever mask was given at construction.
   */
  public final int defaults;
  
  public final Function0 onClick;
  
  public final Modifier modifier;
  
  public final ButtonStyle style;
  
  /**
   * Parameter order matches Kit.AppButton's argument order, followed by changed, defaults and
   * variant.
   */
  public ScreenContent(
      final String text,
      final Function0 onClick,
      final Modifier modifier,
      final ButtonStyle style,
      final String contentDescription,
      final boolean enabled,
      final String tag,
      final ImageVector icon,
      final int changed,
      final int defaults,
      final int variant) {
    this.variant = variant;
    this.text = text;
    this.onClick = onClick;
    this.modifier = modifier;
    this.style = style;
    this.contentDescription = contentDescription;
    this.enabled = enabled;
    this.tag = tag;
    this.icon = icon;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // Both branches make the same AppButton call with the same arguments.
    switch (variant) {
      case 0: {
        // A first argument that is not a Composer throws ClassCastException. A null or non-Integer
        // second argument fails on the next line.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The caller's changed value is only cast, never used. The stored changed value goes out
        // with the lowest bit set, and defaults as stored.
        Kit.AppButton(this.text, this.onClick, this.modifier, this.style, this.contentDescription, this.enabled, this.tag, this.icon, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
      
      default: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.AppButton(this.text, this.onClick, this.modifier, this.style, this.contentDescription, this.enabled, this.tag, this.icon, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
    }
  }
}

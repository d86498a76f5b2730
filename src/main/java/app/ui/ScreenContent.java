package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Replays one stored BackgroundComposables.DsButton call with the composer it is given.
 */
public final class ScreenContent implements Function2 {
  public final int variant;

  public final String title;
  
  public final String message;
  
  public final boolean enabled;
  
  public final String tag;
  
  public final ImageVector modifier;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final Function0 onClick;
  
  public final Modifier style;
  
  public final ButtonStyle onDismiss;
  
  public ScreenContent(
      final String title,
      final Function0 onClick,
      final Modifier style,
      final ButtonStyle onDismiss,
      final String message,
      final boolean enabled,
      final String tag,
      final ImageVector modifier,
      final int flags,
      final int extraFlags,
      final int variant) {
    this.variant = variant;
    this.title = title;
    this.onClick = onClick;
    this.style = style;
    this.onDismiss = onDismiss;
    this.message = message;
    this.enabled = enabled;
    this.tag = tag;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // Both branches make the same DsButton call with the same arguments.
    switch (variant) {
      case 0: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The caller's changed value is only cast, never used. The stored flags go out with the
        // lowest bit set, and extraFlags as stored.
        Kit.AppButton(this.title, this.onClick, this.style, this.onDismiss, this.message, this.enabled, this.tag, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
      
      default: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.AppButton(this.title, this.onClick, this.style, this.onDismiss, this.message, this.enabled, this.tag, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
    }
  }
}

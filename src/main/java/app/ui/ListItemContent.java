package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the arguments of one BackgroundComposables.ConfirmDialog call and replays them for the
 * composer it is given.
 */
public final class ListItemContent implements Function2 {
  public final int variant;

  public final String headline;
  
  public final String supporting;
  
  public final String leadingText;
  
  public final String trailingText;
  
  public final Function3 shape;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final boolean enabled;
  
  public final Function0 onClick;
  
  public final Function0 onLongClick;
  
  public ListItemContent(
      final String headline,
      final Function0 onClick,
      final String supporting,
      final Function0 onLongClick,
      final String leadingText,
      final String trailingText,
      final boolean enabled,
      final Function3 shape,
      final int flags,
      final int extraFlags,
      final int variant) {
    this.variant = variant;
    this.headline = headline;
    this.onClick = onClick;
    this.supporting = supporting;
    this.onLongClick = onLongClick;
    this.leadingText = leadingText;
    this.trailingText = trailingText;
    this.enabled = enabled;
    this.shape = shape;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // Both branches make the identical ConfirmDialog call.
    switch (variant) {
      case 0: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // changedArg must be a non-null Integer, but its value is unused. flags is sent with bit 1
        // set and extraFlags unchanged.
        Kit.ConfirmDialog(this.headline, this.onClick, this.supporting, this.onLongClick, this.leadingText, this.trailingText, this.enabled, this.shape, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
    
      default: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.ConfirmDialog(this.headline, this.onClick, this.supporting, this.onLongClick, this.leadingText, this.trailingText, this.enabled, this.shape, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
    }
  }
}

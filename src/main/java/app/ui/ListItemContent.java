/*
 * Defers a Kit.ConfirmDialog call: the constructor stores its arguments, and each invoke runs the
 * dialog with the composer supplied at that moment. Every field is final, so repeated invocations
 * rebuild the same dialog from unchanged inputs. variant only selects a switch branch, and both
 * branches make the identical call, so it has no effect on the result.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the arguments of one Kit.ConfirmDialog call and replays them for the
 * composer it is given.
 */
public final class ListItemContent implements Function2 {
  public final int variant;

  public final String title;
  
  public final String confirmText;
  
  public final String dismissText;
  
  public final String message;
  
  public final Function3 content;
  
  /**
   * OR-ed with 1 before RecomposeScopeImplKt.updateChangedFlags on each invoke, so 8 goes in as 9.
   */
  public final int changed;
  
  /**
   * Forwarded to Kit.ConfirmDialog exactly as it was passed to the constructor.
   */
  public final int defaults;
  
  public final boolean destructive;
  
  public final Function0 onDismiss;
  
  public final Function0 onConfirm;
  
  /**
   * Parameter order differs from the field order but matches Kit.ConfirmDialog's argument order up
   * to content.
   */
  public ListItemContent(
      final String title,
      final Function0 onDismiss,
      final String confirmText,
      final Function0 onConfirm,
      final String dismissText,
      final String message,
      final boolean destructive,
      final Function3 content,
      final int changed,
      final int defaults,
      final int variant) {
    this.variant = variant;
    this.title = title;
    this.onDismiss = onDismiss;
    this.confirmText = confirmText;
    this.onConfirm = onConfirm;
    this.dismissText = dismissText;
    this.message = message;
    this.destructive = destructive;
    this.content = content;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (variant) {
      case 0: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // changedArg must be a non-null Integer, but its value is unused. changed is sent with bit 1
        // set and defaults unchanged.
        Kit.ConfirmDialog(this.title, this.onDismiss, this.confirmText, this.onConfirm, this.dismissText, this.message, this.destructive, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
    
      default: {
        // Taken for any variant other than 0. A first argument that is not a Composer throws
        // ClassCastException here.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.ConfirmDialog(this.title, this.onDismiss, this.confirmText, this.onConfirm, this.dismissText, this.message, this.destructive, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
      }
    }
  }
}

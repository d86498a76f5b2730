package app.ui;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.TextFieldValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays one BackgroundComposables.showTextField call from its stored arguments plus the caller's
 * composer.
 */
public final class DialogContent implements Function2 {
  public final TextFieldValue scope;
  
  public final Function1 onDismissRequest;
  
  public final Modifier style;
  
  public final String title;
  
  public final Function2 confirmButton;
  
  public final Function2 dismissButton;
  
  public final KeyboardOptions shape;
  
  public final KeyboardActions colors;
  
  public final boolean properties;
  
  public final Shape modifier;
  
  public final boolean dismissible;
  
  public final boolean tonalElevation;
  
  public final boolean scrollable;
  
  public final int flags;
  
  public final int extraFlags;
  
  /**
   * The parameter order differs from the field order: dismissible comes before shape, and
   * tonalElevation before properties. Match arguments by name when editing.
   */
  public DialogContent(
      final TextFieldValue scope,
      final Function1 onDismissRequest,
      final Modifier style,
      final String title,
      final Function2 confirmButton,
      final Function2 dismissButton,
      final boolean dismissible,
      final KeyboardOptions shape,
      final KeyboardActions colors,
      final boolean tonalElevation,
      final boolean properties,
      final boolean scrollable,
      final Shape modifier,
      final int flags,
      final int extraFlags) {
    this.scope = scope;
    this.onDismissRequest = onDismissRequest;
    this.style = style;
    this.title = title;
    this.confirmButton = confirmButton;
    this.dismissButton = dismissButton;
    this.dismissible = dismissible;
    this.shape = shape;
    this.colors = colors;
    this.tonalElevation = tonalElevation;
    this.properties = properties;
    this.scrollable = scrollable;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }
  
  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    // Unlike the other holders here, extraFlags also passes through RecomposeScopeImplKt.updateChangedFlags, but without a forced
    // bit. Only flags gets bit 1 added.
    BackgroundComposables.showTextField(scope, onDismissRequest, style, title, confirmButton, dismissButton, dismissible, shape, colors, tonalElevation, properties, scrollable, modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), RecomposeScopeImplKt.updateChangedFlags(this.extraFlags));
    return Unit.INSTANCE;
  }
}

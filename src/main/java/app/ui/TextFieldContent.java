package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments of one BackgroundComposables.DialogCard call and replays them each time it
 * is invoked with a composer.
 */
public final class TextFieldContent implements Function2 {
  public final String text;
  
  public final Modifier style;
  
  public final boolean enabled;
  
  public final long seed;
  
  public final boolean checked;
  
  public final String contentDescription;
  
  public final ImageVector modifier;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final Function2 content;
  
  public final Function0 leadingAction;
  
  public TextFieldContent(
      final Function0 leadingAction,
      final String text,
      final Modifier style,
      final boolean enabled,
      final long seed,
      final boolean checked,
      final String contentDescription,
      final Function2 content,
      final ImageVector modifier,
      final int flags,
      final int extraFlags) {
    this.leadingAction = leadingAction;
    this.text = text;
    this.style = style;
    this.enabled = enabled;
    this.seed = seed;
    this.checked = checked;
    this.contentDescription = contentDescription;
    this.content = content;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    // changedArg must be a non-null Integer or the cast fails, but its value is ignored. The
    // stored flags are sent with the lowest bit always set.
    BackgroundComposables.DialogCard(
        this.leadingAction, 
        this.text, 
        this.style, 
        this.enabled, 
        this.seed, 
        this.checked, 
        this.contentDescription, 
        this.content, 
        this.modifier, 
        (Composer) composerArg, 
        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 
        this.extraFlags);
    return Unit.INSTANCE;
  }
}

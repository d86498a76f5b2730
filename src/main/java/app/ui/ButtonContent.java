package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments of one BackgroundComposables.FormField call and replays them whenever it is
 * invoked with a composer.
 */
public final class ButtonContent implements Function2 {
  public final int variant;

  public final String text;

  public final Modifier style;
  
  public final String secondaryText;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final boolean enabled;
  
  public final boolean selected;
  
  public final Function0 onClick;
  
  public final Function2 leadingContent;
  
  public final Function2 trailingContent;
  
  public ButtonContent(
      final String text,
      final Modifier style,
      final String secondaryText,
      final Function2 leadingContent,
      final Function2 trailingContent,
      final Function0 onClick,
      final boolean enabled,
      final boolean selected,
      final int flags,
      final int extraFlags,
      final int variant) {
    this.variant = variant;
    this.text = text;
    this.style = style;
    this.secondaryText = secondaryText;
    this.leadingContent = leadingContent;
    this.trailingContent = trailingContent;
    this.onClick = onClick;
    this.enabled = enabled;
    this.selected = selected;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // Both branches issue the same FormField call, so variant does not change what is drawn.
    switch (variant) {
      case 0: {
        Composer composer = (Composer) composerArg;
        
        ((Integer) changedArg).intValue();
        // The incoming changed value is read only for its Integer cast. The stored flags go out
        // with the lowest bit set, and extraFlags as stored.
        Kit.FormField(this.text, this.style, this.secondaryText, this.leadingContent, this.trailingContent, this.onClick, this.enabled, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
      
      default: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        Kit.FormField(this.text, this.style, this.secondaryText, this.leadingContent, this.trailingContent, this.onClick, this.enabled, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
      }
    }
  }
}

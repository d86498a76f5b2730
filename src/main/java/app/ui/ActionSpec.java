package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function0;

/**
 * Immutable bundle of one action's values. The constructor order differs from the field order, so
 * check argument positions.
 */
public final class ActionSpec {
  public final String label;
  
  public final long durationMillis;
  
  public final ImageVector textStyle;
  
  public final String subtitle;
  
  public final Function0 leadingIcon;
  
  public final Function0 trailingIcon;
  
  public ActionSpec(
      final String label,
      final ImageVector textStyle,
      final long durationMillis,
      final Function0 leadingIcon,
      final String subtitle,
      final Function0 trailingIcon) {
    this.label = label;
    this.textStyle = textStyle;
    this.durationMillis = durationMillis;
    this.leadingIcon = leadingIcon;
    this.subtitle = subtitle;
    this.trailingIcon = trailingIcon;
  }
}

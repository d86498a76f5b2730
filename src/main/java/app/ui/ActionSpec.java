package app.ui;

/**
 * Immutable bundle of one action's values. The constructor order differs from the field order, so
 * check argument positions.
 */
public final class ActionSpec {
  public final String label;
  
  public final long durationMillis;
  
  public final o0.g_2 textStyle;
  
  public final String subtitle;
  
  public final X1.a_2 leadingIcon;
  
  public final X1.a_2 trailingIcon;
  
  public ActionSpec(
      final String label,
      final o0.g_2 textStyle,
      final long durationMillis,
      final X1.a_2 leadingIcon,
      final String subtitle,
      final X1.a_2 trailingIcon) {
    this.label = label;
    this.textStyle = textStyle;
    this.durationMillis = durationMillis;
    this.leadingIcon = leadingIcon;
    this.subtitle = subtitle;
    this.trailingIcon = trailingIcon;
  }
}

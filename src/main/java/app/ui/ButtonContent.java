package app.ui;

/**
 * Holds the arguments of one BackgroundComposables.FormField call and replays them whenever it is
 * invoked with a composer.
 */
public final class ButtonContent implements X1.e_2 {
  public final int variant;

  public final String text;

  public final b0.q_2 style;
  
  public final String secondaryText;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final boolean enabled;
  
  public final boolean selected;
  
  public final X1.a_2 onClick;
  
  public final X1.e_2 leadingContent;
  
  public final X1.e_2 trailingContent;
  
  public ButtonContent(
      final String text,
      final b0.q_2 style,
      final String secondaryText,
      final X1.e_2 leadingContent,
      final X1.e_2 trailingContent,
      final X1.a_2 onClick,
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
        P.m_2 composer = (P.m_2) composerArg;
        
        ((Integer) changedArg).intValue();
        // The incoming changed value is read only for its Integer cast. The stored flags go out
        // with the lowest bit set, and extraFlags as stored.
        BackgroundComposables.FormField(this.text, this.style, this.secondaryText, this.leadingContent, this.trailingContent, this.onClick, this.enabled, this.selected, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
      
      default: {
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        BackgroundComposables.FormField(this.text, this.style, this.secondaryText, this.leadingContent, this.trailingContent, this.onClick, this.enabled, this.selected, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
    }
  }
}

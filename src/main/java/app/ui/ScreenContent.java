package app.ui;

/**
 * Replays one stored BackgroundComposables.DsButton call with the composer it is given.
 */
public final class ScreenContent implements X1.e_2 {
  public final int variant;

  public final String title;
  
  public final String message;
  
  public final boolean enabled;
  
  public final String tag;
  
  public final o0.g_2 modifier;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final X1.a_2 onClick;
  
  public final b0.q_2 style;
  
  public final ButtonVariant onDismiss;
  
  public ScreenContent(
      final String title,
      final X1.a_2 onClick,
      final b0.q_2 style,
      final ButtonVariant onDismiss,
      final String message,
      final boolean enabled,
      final String tag,
      final o0.g_2 modifier,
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
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        // The caller's changed value is only cast, never used. The stored flags go out with the
        // lowest bit set, and extraFlags as stored.
        BackgroundComposables.DsButton(this.title, this.onClick, this.style, this.onDismiss, this.message, this.enabled, this.tag, this.modifier, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
      
      default: {
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        BackgroundComposables.DsButton(this.title, this.onClick, this.style, this.onDismiss, this.message, this.enabled, this.tag, this.modifier, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
    }
  }
}

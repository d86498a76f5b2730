package app.ui;

/**
 * Holds the arguments of one BackgroundComposables.ConfirmDialog call and replays them for the
 * composer it is given.
 */
public final class ListItemContent implements X1.e_2 {
  public final int variant;

  public final String headline;
  
  public final String supporting;
  
  public final String leadingText;
  
  public final String trailingText;
  
  public final X1.f_2 shape;
  
  public final int flags;
  
  public final int extraFlags;
  
  public final boolean enabled;
  
  public final X1.a_2 onClick;
  
  public final X1.a_2 onLongClick;
  
  public ListItemContent(
      final String headline,
      final X1.a_2 onClick,
      final String supporting,
      final X1.a_2 onLongClick,
      final String leadingText,
      final String trailingText,
      final boolean enabled,
      final X1.f_2 shape,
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
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        // changedArg must be a non-null Integer, but its value is unused. flags is sent with bit 1
        // set and extraFlags unchanged.
        BackgroundComposables.ConfirmDialog(this.headline, this.onClick, this.supporting, this.onLongClick, this.leadingText, this.trailingText, this.enabled, this.shape, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
    
      default: {
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        BackgroundComposables.ConfirmDialog(this.headline, this.onClick, this.supporting, this.onLongClick, this.leadingText, this.trailingText, this.enabled, this.shape, composer, P.d_2.a0(this.flags | 1), this.extraFlags);
        return J1.G.a;
      }
    }
  }
}

/*
 * Forwards a stored label, style, subtitle, click handler and flags to one of two
 * BackgroundComposables functions. The constructor used fixes variant: the one taking onClick
 * before subtitle sets 0 and leads to showErrorWithRetry, while the other sets 1 and leads to
 * showVersionInfo. Both paths set the lowest bit of flags and pass it through P.d_2.a0 first.
 */
package app.ui;

public final class ChipContent implements X1.e_2 {
  public final int variant;

  public final String label;
  
  public final b0.q_2 style;
  
  public final String subtitle;
  
  public final X1.a_2 onClick;
  
  public final int flags;

  
  public ChipContent(
      final String label,
      final b0.q_2 style,
      final X1.a_2 onClick,
      final String subtitle,
      int flags) {
    this.variant = 0;
    this.label = label;
    this.style = style;
    this.subtitle = subtitle;
    this.onClick = onClick;
    this.flags = flags;
  }

  /**
   * Takes the same field types as the first constructor, with subtitle and onClick swapped in the
   * parameter list. Only that order decides which variant is made.
   */
  public ChipContent(
      final String label,
      final b0.q_2 style,
      final String subtitle,
      final X1.a_2 onClick,
      int flags) {
    this.variant = 1;
    this.label = label;
    this.style = style;
    this.subtitle = subtitle;
    this.onClick = onClick;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object o1, final Object o2) {
    switch (variant) {
      case 0: {
        P.m_2 composer = (P.m_2) o1;
        ((Integer) o2).intValue();
        BackgroundComposables.showErrorWithRetry(
            P.d_2.a0(flags | 1),
            composer,
            onClick,
            style,
            label,
            subtitle);
        return J1.G.a;
      }

      default: {
        P.m_2 composer = (P.m_2) o1;
        ((Integer) o2).intValue();
        BackgroundComposables.showVersionInfo(
            P.d_2.a0(flags | 1),
            composer,
            onClick,
            style,
            label,
            subtitle);
        return J1.G.a;
      }
    }
  }
}

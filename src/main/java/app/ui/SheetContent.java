/*
 * Either calls UiComponents.TopBar or returns the result of SheetsKt.renderMoveSheet, depending on
 * variant. value and icon are cast per branch: variant 0 needs a b0.q_2 and an X1.f_2, while other
 * variants need a Long and an X1.c_2.
 */
package app.ui;

import fun.harshit.keelmail.ui.SheetsKt;

public final class SheetContent implements X1.e_2 {
  public final int variant;

  public final String text;
  
  public final Object value;
  
  public final int flags;
  
  public final J1.f_2 icon;
  
  public final X1.a_2 onClick;
  
  public SheetContent(
      final String text,
      final Object value,
      final X1.a_2 onClick,
      final J1.f_2 icon,
      final int flags,
      final int variant) {
    this.variant = variant;
    this.text = text;
    this.value = value;
    this.onClick = onClick;
    this.icon = icon;
    this.flags = flags;
  }

  
  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    switch (variant) {
      case 0: {
        P.m_2 composer = (P.m_2) composerArg;
        ((Integer) changedArg).intValue();
        UiComponents.TopBar(this.text, (b0.q_2) this.value, this.onClick, (X1.f_2) this.icon, composer, P.d_2.a0(this.flags | 1));
        return J1.G.a;
      }
      
      default: {
        P.m_2 composer = (P.m_2) composerArg;
        // Unlike case 0, the caller's changed value is passed on here, and flags goes in without
        // the lowest bit set or P.d_2.a0.
        int changed = (Integer) changedArg;
        return SheetsKt.renderMoveSheet(this.text, (Long) this.value, this.onClick, (X1.c_2) this.icon, this.flags, composer, changed);
      }
    }
  }
}

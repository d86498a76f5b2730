/*
 * Replays a BackgroundComposables.showToggle call with the stored checked, style and enabled
 * values and the composer given to invoke. flags is OR-ed with 1 before P.d_2.a0, so 0 goes in as
 * 1. The second argument is only cast to Integer.
 */
package app.ui;

public final class ToggleContent implements X1.e_2 {
  public final boolean checked;
  
  public final boolean enabled;
  
  public final b0.q_2 style;
  
  public final int flags;
  
  public ToggleContent(
      final boolean checked,
      final b0.q_2 style,
      final boolean enabled,
      final int flags) {
    this.checked = checked;
    this.style = style;
    this.enabled = enabled;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    BackgroundComposables.showToggle(this.checked, this.style, this.enabled, (P.m_2) composerArg, P.d_2.a0(this.flags | 1));
    return J1.G.a;
  }
}

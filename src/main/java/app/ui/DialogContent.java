/*
 * Captures all inputs of one BackgroundComposables.showTextField call and replays them when
 * invoked with a composer. The fifteen constructor arguments arrive in the order showTextField
 * takes them, with the composer inserted before the two flag values. On invoke, flags gets its
 * lowest bit set before P.d_2.a0, while extraFlags goes through P.d_2.a0 as it is.
 */
package app.ui;

public final class DialogContent implements X1.e_2 {
  public final O0.I scope;
  
  public final X1.c_2 onDismissRequest;
  
  public final b0.q_2 style;
  
  public final String title;
  
  public final X1.e_2 confirmButton;
  
  public final X1.e_2 dismissButton;
  
  public final B.k0_2 shape;
  
  public final B.i0_2 colors;
  
  public final boolean properties;
  
  public final i0.q0_2 modifier;
  
  public final boolean dismissible;
  
  public final boolean tonalElevation;
  
  public final boolean scrollable;
  
  /**
   * Example: 4 reaches P.d_2.a0 as 5, and a value that is already odd is unchanged.
   */
  public final int flags;
  
  public final int extraFlags;
  
  public DialogContent(
      final O0.I scope,
      final X1.c_2 onDismissRequest,
      final b0.q_2 style,
      final String title,
      final X1.e_2 confirmButton,
      final X1.e_2 dismissButton,
      final boolean dismissible,
      final B.k0_2 shape,
      final B.i0_2 colors,
      final boolean tonalElevation,
      final boolean properties,
      final boolean scrollable,
      final i0.q0_2 modifier,
      final int flags,
      final int extraFlags) {
    this.scope = scope;
    this.onDismissRequest = onDismissRequest;
    this.style = style;
    this.title = title;
    this.confirmButton = confirmButton;
    this.dismissButton = dismissButton;
    this.dismissible = dismissible;
    this.shape = shape;
    this.colors = colors;
    this.tonalElevation = tonalElevation;
    this.properties = properties;
    this.scrollable = scrollable;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }
  
  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    BackgroundComposables.showTextField(scope, onDismissRequest, style, title, confirmButton, dismissButton, dismissible, shape, colors, tonalElevation, properties, scrollable, modifier, (P.m_2) composerArg, P.d_2.a0(this.flags | 1), P.d_2.a0(this.extraFlags));
    return J1.G.a;
  }
}

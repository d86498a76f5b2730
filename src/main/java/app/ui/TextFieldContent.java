/*
 * Stores every input of one BackgroundComposables.DialogCard call and replays it with the composer
 * passed to invoke. Fields go out in constructor order, with the composer and flags inserted
 * before extraFlags. flags gets its lowest bit set and passes through P.d_2.a0, while extraFlags
 * is passed raw. The second invoke argument only has to be an Integer.
 */
package app.ui;

public final class TextFieldContent implements X1.e_2 {
  public final String text;
  
  public final b0.q_2 style;
  
  public final boolean enabled;
  
  public final long seed;
  
  public final boolean checked;
  
  public final String contentDescription;
  
  public final o0.g_2 modifier;
  
  /**
   * Example: 10 reaches P.d_2.a0 as 11.
   */
  public final int flags;
  
  public final int extraFlags;
  
  public final X1.e_2 content;
  
  public final X1.a_2 leadingAction;
  
  public TextFieldContent(
      final X1.a_2 leadingAction,
      final String text,
      final b0.q_2 style,
      final boolean enabled,
      final long seed,
      final boolean checked,
      final String contentDescription,
      final X1.e_2 content,
      final o0.g_2 modifier,
      final int flags,
      final int extraFlags) {
    this.leadingAction = leadingAction;
    this.text = text;
    this.style = style;
    this.enabled = enabled;
    this.seed = seed;
    this.checked = checked;
    this.contentDescription = contentDescription;
    this.content = content;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    BackgroundComposables.DialogCard(
        this.leadingAction, 
        this.text, 
        this.style, 
        this.enabled, 
        this.seed, 
        this.checked, 
        this.contentDescription, 
        this.content, 
        this.modifier, 
        (P.m_2) composerArg, 
        P.d_2.a0(this.flags | 1), 
        this.extraFlags);
    return J1.G.a;
  }
}

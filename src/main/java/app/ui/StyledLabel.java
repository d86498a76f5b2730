/*
 * Pairs a text with a font weight. The one-argument constructor uses FontWeight.Regular.
 */
package app.ui;

public final class StyledLabel {
  public final String text;
  
  public final FontWeight fontWeight;
  
  public StyledLabel(final String text) {
    this(text, FontWeight.Regular);
  }
  
  public StyledLabel(final String text, final FontWeight fontWeight) {
    this.text = text;
    this.fontWeight = fontWeight;
  }
}

/*
 * Holds the description of one swipe action: its label, icon and colour value, the function run on
 * swipe, and the undo text with its undo function. All six fields are final and are set once in
 * the constructor.
 */
package app.ui;

import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function0;

public final class ActionSpec {
  public final String label;
  
  public final long colorValue;
  
  public final ImageVector iconVector;
  
  public final String undoText;
  
  public final Function0 swipeAction;
  
  public final Function0 undoAction;
  
  public ActionSpec(
      final String label,
      final ImageVector iconVector,
      final long colorValue,
      final Function0 swipeAction,
      final String undoText,
      final Function0 undoAction) {
    this.label = label;
    this.iconVector = iconVector;
    this.colorValue = colorValue;
    this.swipeAction = swipeAction;
    this.undoText = undoText;
    this.undoAction = undoAction;
  }
}

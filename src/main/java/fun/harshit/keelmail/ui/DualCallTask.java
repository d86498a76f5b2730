package fun.harshit.keelmail.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument task over two holders. Kind 0 closes the overlay, 1 shows the menu, 2 hides it,
 * and any other value toggles search.
 */
public final class DualCallTask implements Function0 {
  public final int kind;
  public final MutableState first;
  public final MutableState second;
  /**
   * The kind comes last in the constructor but is read first in invoke.
   */
  public DualCallTask(MutableState first, MutableState second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override public Object invoke() {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.closeOverlay(first, second);
      case 1: return MailAppKt.showMenu(first, second);
      case 2: return fun.harshit.keelmail.ui.MailAppKt.hideMenu(first, second);
      default: return fun.harshit.keelmail.ui.MailAppKt.toggleSearch(first, second);
    }
  }
}

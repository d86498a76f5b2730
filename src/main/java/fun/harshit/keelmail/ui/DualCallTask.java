package fun.harshit.keelmail.ui;

public final class DualCallTask implements X1.a_2 {
  public final int kind;
  public final P.h0_2 first;
  public final P.h0_2 second;
  public DualCallTask(P.h0_2 first, P.h0_2 second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * Kind 0 calls closeOverlay, kind 1 showMenu and kind 2 hideMenu; kind 3 and any unlisted value
   * call toggleSearch.
   */
  @Override public Object invoke() {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.closeOverlay(first, second);
      case 1: return MailAppKt.showMenu(first, second);
      case 2: return fun.harshit.keelmail.ui.MailAppKt.hideMenu(first, second);
      default: return fun.harshit.keelmail.ui.MailAppKt.toggleSearch(first, second);
    }
  }
}

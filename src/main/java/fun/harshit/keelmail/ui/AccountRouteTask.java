package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Route;

public final class AccountRouteTask implements X1.a_2 {
  public final Route.Account account;
  public final P.h0_2 handler;
  public final int kind;
  public AccountRouteTask(Route.Account account, P.h0_2 handler, int kind) {
    this.kind = kind;
    this.account = account;
    this.handler = handler;
  }

  /**
   * Nothing runs until invoke, and the chosen call's result is returned unchanged.
   */
  @Override public Object invoke() {
    switch (kind) {
      case 0: return MailAppKt$MailApp$2$1$2.openAccount(account, handler);
      default: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.closeAccount(account, handler);
    }
  }
}

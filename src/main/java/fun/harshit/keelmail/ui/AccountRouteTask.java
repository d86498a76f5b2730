package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Route;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * Both kinds act on the same captured account route and holder. Kind 0 opens it, and every other
 * value closes it.
 */
public final class AccountRouteTask implements Function0 {
  public final Route.Account account;
  public final MutableState handler;
  public final int kind;
  public AccountRouteTask(Route.Account account, MutableState handler, int kind) {
    this.kind = kind;
    this.account = account;
    this.handler = handler;
  }

  @Override public Object invoke() {
    switch (kind) {
      case 0: return MailAppKt$MailApp$2$1$2.openAccount(account, handler);
      default: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.closeAccount(account, handler);
    }
  }
}

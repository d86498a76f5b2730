package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;
import fun.harshit.keelmail.core.Security;
import fun.harshit.keelmail.data.Msg;

public final class MailCallbackDispatch implements X1.c_2 {
  public final int kind;
  public final P.h0_2 first;
  public final P.h0_2 second;
  public MailCallbackDispatch(P.h0_2 first, P.h0_2 second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * Kinds 0 to 2 go to MailAppKt$MailApp$2$1$2 with a String, a Scope or a Msg respectively. Kind
   * 3 goes to selectIncomingSecurity, and every other kind, negatives included, goes to
   * selectOutgoingSecurity; both take a Security. If the argument type does not match the kind,
   * the cast throws.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return MailAppKt$MailApp$2$1$2.onQueryChange(first, second, (String) boundArg);
      case 1: return MailAppKt$MailApp$2$1$2.onScopeChange(first, second, (Scope) boundArg);
      case 2: return MailAppKt$MailApp$2$1$2.onMessageClick(first, second, (Msg) boundArg);
      case 3: return SettingsUiKt$AccountSetupScreen$1$1$6.selectIncomingSecurity(first, second, (Security) boundArg);
      default: return fun.harshit.keelmail.ui.SettingsUiKt$AccountSetupScreen$1$1$6.selectOutgoingSecurity(first, second, (Security) boundArg);
    }
  }
}

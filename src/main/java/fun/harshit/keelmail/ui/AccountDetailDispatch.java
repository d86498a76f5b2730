/*
 * Routes one incoming value to one of four account-detail setters, chosen by the kind fixed at
 * construction, and always passes the stored account first.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Account;

public final class AccountDetailDispatch implements X1.c_2 {
  public final int kind;
  public final Account account;
  public AccountDetailDispatch(Account account, int kind) {
    this.kind = kind;
    this.account = account;
  }

  /**
   * Kind 0 and every unlisted kind cast the argument to String, while kinds 1 and 2 cast it to
   * Boolean; an argument of another type throws ClassCastException. Any kind other than 0, 1 or 2,
   * negatives included, reaches setSignature.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return SettingsUiKt$AccountDetailScreen$1$2$1.setDisplayName(account, (String) boundArg);
      case 1: return SettingsUiKt$AccountDetailScreen$1$2$1.setSyncEnabled(account, (Boolean) boundArg);
      case 2: return SettingsUiKt$AccountDetailScreen$1$2$1.setNotificationsEnabled(account, (Boolean) boundArg);
      default: return SettingsUiKt$AccountDetailScreen$1$2$1.setSignature(account, (String) boundArg);
    }
  }
}

package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Account;

public final class AccountSettingsTask implements X1.a_2 {
  public final Account account;
  public final int kind;
  public AccountSettingsTask(Account account, int kind) {
    this.kind = kind;
    this.account = account;
  }

  /**
   * Kinds 0 to 8 map one to one onto the calls in the order listed. Kind 9 and any value outside 0
   * to 8, negatives included, go to removeAccount. Kind 8 only reaches confirmRemove, while the
   * default calls removeAccount directly.
   */
  @Override public Object invoke() {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.SettingsUiKt.openDetail(account);
      case 1: return SettingsUiKt.editServers(account);
      case 2: return SettingsUiKt.syncNow(account);
      case 3: return SettingsUiKt.testConnection(account);
      case 4: return fun.harshit.keelmail.ui.SettingsUiKt.makeDefault(account);
      case 5: return fun.harshit.keelmail.ui.SettingsUiKt.openAutoReply(account);
      case 6: return SettingsUiKt.openRules(account);
      case 7: return fun.harshit.keelmail.ui.SettingsUiKt.openSignature(account);
      case 8: return SettingsUiKt.confirmRemove(account);
      default: return fun.harshit.keelmail.ui.SettingsUiKt.removeAccount(account);
    }
  }
}

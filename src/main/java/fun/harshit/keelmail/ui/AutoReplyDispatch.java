package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.AutoReplyConfig;
import fun.harshit.keelmail.data.Account;

public final class AutoReplyDispatch implements X1.c_2 {
  public final int kind;
  public final AutoReplyConfig config;
  public final Account account;
  public AutoReplyDispatch(AutoReplyConfig config, Account account, int kind) {
    this.kind = kind;
    this.config = config;
    this.account = account;
  }

  /**
   * Kinds 0 and 4 expect an Integer, kind 1 a Boolean, and kinds 2 and 3 a String. The default
   * branch also covers every kind outside 0 to 4 and sends it to setReplyInterval. Config and
   * account come first in every call.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return SettingsUiKt.setReplyDays(config, account, (Integer) boundArg);
      case 1: return SettingsUiKt.setReplyEnabled(config, account, (Boolean) boundArg);
      case 2: return SettingsUiKt.setReplySubject(config, account, (String) boundArg);
      case 3: return SettingsUiKt.setReplyBody(config, account, (String) boundArg);
      default: return SettingsUiKt.setReplyInterval(config, account, (Integer) boundArg);
    }
  }
}

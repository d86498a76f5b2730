package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.Account;

public final class AccountIndexTask implements X1.a_2 {
  public final int index;
  /**
   * Typed Object because it holds either a d.h_2 or an Account; invoke casts it back according to
   * kind.
   */
  public final Object target;
  public final int kind;
  public AccountIndexTask(int index, d.h_2 target) {
    this.kind = 0;
    this.index = index;
    this.target = target;
  }

  public AccountIndexTask(Account target, int index) {
    this.kind = 1;
    this.target = target;
    this.index = index;
  }

  @Override public Object invoke() {
    switch (kind) {
      case 0: return RuleEditorKt$RuleEditor$1$1$4$1$1.selectPreset(index, (d.h_2) target);
      default: return SettingsUiKt$AccountDetailScreen$1$2$1$2.setSyncInterval((Account) target, index);
    }
  }
}

package fun.harshit.keelmail.ui;

public final class SettingsGetterTask implements X1.a_2 {
  public final int kind;
  public SettingsGetterTask(int kind) {
    this.kind = kind;
  }

  /**
   * Kinds 0 to 20 call SettingsUiKt and kinds 21 and up call SheetsKt. Kind 26 and any unlisted
   * value, negatives included, call newFolderNameState.
   */
  @Override public Object invoke() {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.SettingsUiKt.hostState();
      case 1: return fun.harshit.keelmail.ui.SettingsUiKt.portState();
      case 2: return fun.harshit.keelmail.ui.SettingsUiKt.userState();
      case 3: return fun.harshit.keelmail.ui.SettingsUiKt.passwordState();
      case 4: return SettingsUiKt.smtpHostState();
      case 5: return fun.harshit.keelmail.ui.SettingsUiKt.smtpPortState();
      case 6: return fun.harshit.keelmail.ui.SettingsUiKt.nameState();
      case 7: return fun.harshit.keelmail.ui.SettingsUiKt.emailState();
      case 8: return fun.harshit.keelmail.ui.SettingsUiKt.signatureState();
      // The expandedState, errorState and confirmDeleteState called here belong to SettingsUiKt;
      // they are separate from the AutomationUiKt functions of the same names that
      // AutomationGetterTask reaches.
      case 9: return SettingsUiKt.expandedState();
      case 10: return SettingsUiKt.showDialogState();
      case 11: return fun.harshit.keelmail.ui.SettingsUiKt.showPasswordState();
      case 12: return fun.harshit.keelmail.ui.SettingsUiKt.securityMenuState();
      case 13: return fun.harshit.keelmail.ui.SettingsUiKt.smtpSecurityMenuState();
      case 14: return fun.harshit.keelmail.ui.SettingsUiKt.testingState();
      case 15: return fun.harshit.keelmail.ui.SettingsUiKt.errorState();
      case 16: return fun.harshit.keelmail.ui.SettingsUiKt.confirmDeleteState();
      case 17: return fun.harshit.keelmail.ui.SettingsUiKt.intervalMenuState();
      case 18: return fun.harshit.keelmail.ui.SettingsUiKt.themeMenuState();
      case 19: return fun.harshit.keelmail.ui.SettingsUiKt.swipeMenuState();
      case 20: return fun.harshit.keelmail.ui.SettingsUiKt.timePickerState();
      case 21: return fun.harshit.keelmail.ui.SheetsKt.folderMenuState();
      case 22: return fun.harshit.keelmail.ui.SheetsKt.dateState();
      case 23: return SheetsKt.timeState();
      case 24: return SheetsKt.showDateState();
      case 25: return fun.harshit.keelmail.ui.SheetsKt.showTimeState();
      default: return fun.harshit.keelmail.ui.SheetsKt.newFolderNameState();
    }
  }
}

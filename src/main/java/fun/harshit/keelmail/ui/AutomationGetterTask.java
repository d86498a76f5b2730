package fun.harshit.keelmail.ui;

public final class AutomationGetterTask implements X1.a_2 {
  public final int kind;
  public AutomationGetterTask(int kind) {
    this.kind = kind;
  }

  /**
   * Kinds 0 to 2 go to the dismiss handlers and WebHolder.clear, kinds 3 to 19 to AutomationUiKt,
   * and kind 20 upward to ComposeUiKt. The default branch serves kind 29 and any unlisted kind,
   * negatives included, so all of those return discardDialogState.
   */
  @Override public Object invoke() {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2$1$2$1$1.onDismiss();
      case 1: return fun.harshit.keelmail.ui.SettingsUiKt$SettingsScreen$1$1$5.onDismiss();
      case 2: return fun.harshit.keelmail.ui.WebHolder.clear();
      case 3: return fun.harshit.keelmail.ui.AutomationUiKt.rulesState();
      case 4: return fun.harshit.keelmail.ui.AutomationUiKt.editingRuleState();
      case 5: return AutomationUiKt.showEditorState();
      case 6: return AutomationUiKt.showLogState();
      case 7: return fun.harshit.keelmail.ui.AutomationUiKt.confirmDeleteState();
      case 8: return fun.harshit.keelmail.ui.AutomationUiKt.filterState();
      case 9: return AutomationUiKt.queryState();
      case 10: return AutomationUiKt.menuState();
      case 11: return fun.harshit.keelmail.ui.AutomationUiKt.selectedState();
      case 12: return fun.harshit.keelmail.ui.AutomationUiKt.expandedState();
      case 13: return fun.harshit.keelmail.ui.AutomationUiKt.importState();
      case 14: return AutomationUiKt.exportState();
      case 15: return fun.harshit.keelmail.ui.AutomationUiKt.errorState();
      case 16: return fun.harshit.keelmail.ui.AutomationUiKt.busyState();
      case 17: return fun.harshit.keelmail.ui.AutomationUiKt.tabState();
      case 18: return fun.harshit.keelmail.ui.AutomationUiKt.sortState();
      case 19: return fun.harshit.keelmail.ui.AutomationUiKt.templateState();
      case 20: return fun.harshit.keelmail.ui.ComposeUiKt.toFieldState();
      case 21: return ComposeUiKt.ccState();
      case 22: return ComposeUiKt.bccState();
      case 23: return fun.harshit.keelmail.ui.ComposeUiKt.subjectState();
      case 24: return fun.harshit.keelmail.ui.ComposeUiKt.bodyState();
      case 25: return ComposeUiKt.showCcState();
      case 26: return ComposeUiKt.attachmentsState();
      case 27: return fun.harshit.keelmail.ui.ComposeUiKt.sendingState();
      case 28: return fun.harshit.keelmail.ui.ComposeUiKt.scheduleMenuState();
      default: return fun.harshit.keelmail.ui.ComposeUiKt.discardDialogState();
    }
  }
}

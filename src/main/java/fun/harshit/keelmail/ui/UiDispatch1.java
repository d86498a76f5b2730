package fun.harshit.keelmail.ui;

import android.content.Context;
import android.webkit.WebView;

import fun.harshit.keelmail.core.IcsAttendee;
import fun.harshit.keelmail.core.MailAddress;
import fun.harshit.keelmail.core.ScheduleKind;
import fun.harshit.keelmail.core.Security;
import fun.harshit.keelmail.data.AutoLogRow;
import fun.harshit.keelmail.data.Folder;
import fun.harshit.keelmail.data.Msg;
import fun.harshit.keelmail.data.SwipeAct;

public final class UiDispatch1 implements X1.c_2 {
  public final int kind;
  public UiDispatch1(int kind) {
    this.kind = kind;
  }

  /**
   * The argument is cast to the type the chosen function takes, and any other type throws
   * ClassCastException. Kind 28 and any unlisted value reach SheetsKt.folderIcon.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2.onNavEntry((n.l_2) boundArg);
      case 1: return fun.harshit.keelmail.ui.ReaderKt$InviteCard$3.attendeeLabel((IcsAttendee) boundArg);
      // Kinds 2 to 5 all take a MailAddress, so the kind alone decides among fromAddressLabel,
      // toAddressLabel, ccAddressLabel and bccAddressLabel.
      case 2: return fun.harshit.keelmail.ui.ReaderKt$MessageCard$1.fromAddressLabel((MailAddress) boundArg);
      case 3: return fun.harshit.keelmail.ui.ReaderKt$MessageCard$1.toAddressLabel((MailAddress) boundArg);
      case 4: return fun.harshit.keelmail.ui.ReaderKt$MessageCard$1.ccAddressLabel((MailAddress) boundArg);
      case 5: return fun.harshit.keelmail.ui.ReaderKt$MessageCard$1.bccAddressLabel((MailAddress) boundArg);
      case 6: return fun.harshit.keelmail.ui.RuleEditorKt$RuleEditor$1$1$4.optionLabel((String) boundArg);
      case 7: return fun.harshit.keelmail.ui.RuleEditorKt$RuleEditor$1$1$6$1$1$1.logRowKey((AutoLogRow) boundArg);
      // Kinds 8 and 9 share the Security type and kinds 10 and 11 share SwipeAct, so only the kind
      // separates the incoming from the outgoing function and the left from the right one.
      case 8: return fun.harshit.keelmail.ui.SettingsUiKt$AccountSetupScreen$1$1$6.incomingSecurityLabel((Security) boundArg);
      case 9: return fun.harshit.keelmail.ui.SettingsUiKt$AccountSetupScreen$1$1$6.outgoingSecurityLabel((Security) boundArg);
      case 10: return fun.harshit.keelmail.ui.SettingsUiKt$SettingsScreen$1$1$3.leftSwipeLabel((SwipeAct) boundArg);
      case 11: return fun.harshit.keelmail.ui.SettingsUiKt$SettingsScreen$1$1$3.rightSwipeLabel((SwipeAct) boundArg);
      case 12: return fun.harshit.keelmail.ui.WebHolder.load((String) boundArg);
      case 13: return fun.harshit.keelmail.ui.AutomationUiKt.templateLabel((String) boundArg);
      case 14: return fun.harshit.keelmail.ui.MailAppKt.messageKey((Msg) boundArg);
      // The cast needs a boxed Double; an Integer passed here fails the cast rather than being
      // widened.
      case 15: return fun.harshit.keelmail.ui.MailboxKt.progressLabel((Double) boundArg);
      case 16: return fun.harshit.keelmail.ui.MailboxKt.itemSemantics((G0.A_2) boundArg);
      // Kind 17 expects a Context for createWebView and kind 18 an existing WebView for
      // updateWebView.
      case 17: return fun.harshit.keelmail.ui.ReaderKt.createWebView((Context) boundArg);
      case 18: return fun.harshit.keelmail.ui.ReaderKt.updateWebView((WebView) boundArg);
      case 19: return fun.harshit.keelmail.ui.ReaderKt.messageItemKey((Msg) boundArg);
      case 20: return fun.harshit.keelmail.ui.RuleEditorKt.scheduleKindLabel((ScheduleKind) boundArg);
      case 21: return fun.harshit.keelmail.ui.RuleEditorKt.conditionFieldLabel((String) boundArg);
      case 22: return fun.harshit.keelmail.ui.RuleEditorKt.conditionOpLabel((String) boundArg);
      case 23: return fun.harshit.keelmail.ui.RuleEditorKt.actionKindLabel((String) boundArg);
      case 24: return fun.harshit.keelmail.ui.SettingsUiKt.switchLabel((Boolean) boundArg);
      // Kinds 25 to 28 all take a Folder. Because kind 28 is also the fallback for unknown kinds,
      // an unknown kind given a non-Folder argument throws.
      case 25: return fun.harshit.keelmail.ui.SheetsKt.folderLabel((Folder) boundArg);
      case 26: return fun.harshit.keelmail.ui.SheetsKt.folderKey((Folder) boundArg);
      case 27: return fun.harshit.keelmail.ui.SheetsKt.onFolderClick((Folder) boundArg);
      default: return fun.harshit.keelmail.ui.SheetsKt.folderIcon((Folder) boundArg);
    }
  }
}

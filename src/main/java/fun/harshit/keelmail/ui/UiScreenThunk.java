/*
 * Maps an integer code to one of thirty single-argument UI actions across several screen helper
 * classes, all applied to the same P.h0_2 holder. Each invoke makes exactly one call and returns
 * its result unchanged.
 */
package fun.harshit.keelmail.ui;

// Zero-argument UI callback over a single state holder; kind selects the target.
public final class UiScreenThunk implements X1.a_2 {
    public final int kind;

    /**
     * The single holder that every action receives; which piece of UI state it represents depends
     * on the kind code the caller chose.
     */
    public final P.h0_2 source;

    public UiScreenThunk(P.h0_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 5 reach nested screen helper classes, 6 to 10 AutomationUiKt dialog and field
        // resets, 11 to 24 ComposeUiKt actions, 25 MailAppKt, and 26 to 28 MailboxKt sheet and
        // query actions.
        switch (this.kind) {
            case 0:
                return MailAppKt$SearchScreen$1$2.toggleInSent(this.source);
            case 1:
                return ReaderKt$MessageCard$1.toggleDetails(this.source);
            case 2:
                return RuleEditorKt$RuleEditor$1$1$2.enableEditor(this.source);
            case 3:
                return SettingsUiKt$AccountDetailScreen$4.confirmDeleteIdentity(this.source);
            case 4:
                return SheetsKt$DateTimeDialog$2.showDatePicker(this.source);
            case 5:
                return SheetsKt$TimePresetSheet$1.openCustomPicker(this.source);
            case 6:
                return AutomationUiKt.clearTemplateId(this.source);
            case 7:
                return AutomationUiKt.clearRunTarget(this.source);
            case 8:
                return AutomationUiKt.dismissRunDialog(this.source);
            case 9:
                return AutomationUiKt.dismissPresetDialog(this.source);
            case 10:
                return AutomationUiKt.dismissClearLogDialog(this.source);
            case 11:
                return ComposeUiKt.lookupAccount(this.source);
            case 12:
                return ComposeUiKt.showAttachDialog(this.source);
            case 13:
                return ComposeUiKt.clearEventData(this.source);
            case 14:
                return ComposeUiKt.toggleCcVisible(this.source);
            case 15:
                return ComposeUiKt.showDiscardPrompt(this.source);
            case 16:
                return ComposeUiKt.enableCcBccFlag(this.source);
            case 17:
                return ComposeUiKt.showCcBcc(this.source);
            case 18:
                return ComposeUiKt.hideSendLaterSheet(this.source);
            case 19:
                return ComposeUiKt.hideTimePresetSheet(this.source);
            case 20:
                return ComposeUiKt.hideInsertLinkDialog(this.source);
            case 21:
                return ComposeUiKt.hideLinkDialog(this.source);
            case 22:
                return ComposeUiKt.dismissSendWarning(this.source);
            case 23:
                return ComposeUiKt.showStartPicker(this.source);
            case 24:
                return ComposeUiKt.hideStartPicker(this.source);
            case 25:
                return MailAppKt.closeSheet(this.source);
            case 26:
                return MailboxKt.showSheet(this.source);
            case 27:
                return MailboxKt.resetQuery(this.source);
            case 28:
                return MailboxKt.dismissSheet(this.source);
        }
        // Any code outside 0 to 28 clears the link target through ReaderKt; for example code 29
        // and code -1 both end here.
        return ReaderKt.clearLinkTarget(this.source);
    }
}

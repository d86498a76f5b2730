/*
 * Maps an integer code to one of twenty-nine argument-free factory calls across MailboxKt,
 * ReaderKt, RuleEditorKt, RulePresets, SenderRulesUiKt and SettingsUiKt, plus a fallback, so one
 * class can stand in for many distinct initializers. Each invoke calls the factory afresh and
 * returns its result; this class keeps nothing between calls.
 */
package fun.harshit.keelmail.ui;

// Argument-free factory for initial UI state and data; kind selects the target.
public final class ConstantThunk implements X1.a_2 {
    public final int kind;

    public ConstantThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 6 reach MailboxKt, 7 to 13 ReaderKt state factories, 14 and 15 RuleEditorKt,
        // 16 to 20 the RulePresets rule builders, 21 to 23 SenderRulesUiKt and 24 to 28
        // SettingsUiKt.
        switch (this.kind) {
            case 0:
                return MailboxKt.newEmptyQueryState();
            case 1:
                return MailboxKt.newSheetFlag();
            case 2:
                return MailboxKt.loadAccounts();
            case 3:
                return MailboxKt.hiddenDeferredKeys();
            case 4:
                return MailboxKt.loadVipAddresses();
            case 5:
                return MailboxKt.totalUnread();
            case 6:
                return MailboxKt.queuedTotal();
            case 7:
                return ReaderKt.newSelectionState();
            case 8:
                return ReaderKt.newTextState();
            case 9:
                return ReaderKt.newVisibilityState();
            case 10:
                return ReaderKt.newFlagState();
            case 11:
                return ReaderKt.newBooleanState();
            case 12:
                return ReaderKt.newQuoteToggleState();
            case 13:
                return ReaderKt.newImagesAllowedState();
            case 14:
                return RuleEditorKt.createDialogState();
            case 15:
                return RuleEditorKt.createStringState();
            case 16:
                return RulePresets.weeklyStatusRule();
            case 17:
                return RulePresets.thankYouReplyRule();
            case 18:
                return RulePresets.followUpRule();
            case 19:
                return RulePresets.birthdayGreetingRule();
            case 20:
                return RulePresets.invitationAlertRule();
            case 21:
                return SenderRulesUiKt.loadSenderRules();
            case 22:
                return SenderRulesUiKt.newEmptyAddressHolder();
            case 23:
                return SenderRulesUiKt.newVipStateHolder();
            case 24:
                return SettingsUiKt.passwordState();
            case 25:
                return SettingsUiKt.outboxList();
            case 26:
                return SettingsUiKt.draftsList();
            case 27:
                return SettingsUiKt.sentEventsList();
            case 28:
                return SettingsUiKt.scheduledTimeState();
        }
        // Every code outside 0 to 28, including negatives such as -1, falls through to a new empty
        // string state, so an unknown code raises no error.
        return SettingsUiKt.newEmptyStringState();
    }
}

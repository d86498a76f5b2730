/*
 * Returns the result of one of thirty argument-free calls, picked by kind, each time it is
 * invoked. Kinds 0 to 2 call ComposeUiKt, 3 to 9 MailAppKt, 10 to 25 MailIcons, and 26 onward
 * MailboxKt.
 */
package fun.harshit.keelmail.ui;

import X1.Function0;

// Merged lambda: kind selects which state factory or icon is returned.
public final class UiSupplier implements Function0 {
    public final int kind;

    public UiSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any value not listed, such as 29 or a negative kind, falls to newSelectionState, so an
        // out-of-range kind still yields a result. Example: new UiSupplier(12).invoke() returns
        // whatever MailIcons.replyAllIcon() returns.
        switch (kind) {
            case 0: return ComposeUiKt.newLinkDialogState();
            case 1: return ComposeUiKt.newSubjectPromptState();
            case 2: return ComposeUiKt.newSendWithoutSubjectState();
            case 3: return MailAppKt.createSearchTextState();
            case 4: return MailAppKt.createSheetOpenState();
            case 5: return MailAppKt.createAutoEditState();
            case 6: return MailAppKt.createRouteState();
            case 7: return MailAppKt.createLastScopeState();
            case 8: return MailAppKt.createComposeJsonState();
            case 9: return MailAppKt.createOpenState();
            case 10: return MailIcons.archiveIcon();
            case 11: return MailIcons.replyIcon();
            case 12: return MailIcons.replyAllIcon();
            case 13: return MailIcons.forwardIcon();
            case 14: return MailIcons.attachIcon();
            case 15: return MailIcons.starOutlineIcon();
            case 16: return MailIcons.folderIcon();
            case 17: return MailIcons.moveIcon();
            case 18: return MailIcons.muteIcon();
            case 19: return MailIcons.spamIcon();
            case 20: return MailIcons.imageIcon();
            case 21: return MailIcons.outboxIcon();
            case 22: return MailIcons.textIcon();
            case 23: return MailIcons.inboxIcon();
            case 24: return MailIcons.mailIcon();
            case 25: return MailIcons.mailUnreadIcon();
            case 26: return MailboxKt.noOpAction();
            case 27: return MailboxKt.noOpDefer();
            case 28: return MailboxKt.newPageCounter();
            default: return MailboxKt.newSelectionState();
        }
    }
}

/*
 * No-argument click action bound to one state holder. Invoke picks a target by the integer kind
 * given at construction, hands it that holder and returns the target's result. Kinds 0 to 8 go to
 * the reader screen (snooze and move sheets, quoted text, retry counters, remote images, render
 * failure). Kind 9 goes to the rule editor dialog, 10 to 16 go to settings, and 17 and every other
 * value go to the sheets pickers.
 */
package fun.harshit.keelmail.ui;

public final class HolderThunk implements callbacks.ClickAction {
    /**
     * Set once at construction. Values 0 to 17 each have their own branch, and anything else,
     * negatives included, falls to the default.
     */
    public final int kind;

    public final state.ColumnScope holder;

    public HolderThunk(state.ColumnScope columnScope, int i) {
        this.kind = i;
        this.holder = columnScope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ReaderKt.hideSnoozeSheet(this.holder);
            case 1:
                return ReaderKt.hideMoveSheet(this.holder);
            case 2:
                return ReaderKt.showSnoozeSheet(this.holder);
            case 3:
                return ReaderKt.showMoveSheet(this.holder);
            case 4:
                return ReaderKt.toggleQuotedText(this.holder);
            case 5:
                return ReaderKt.incrementRetry(this.holder);
            case 6:
                return ReaderKt.allowRemoteImages(this.holder);
            case 7:
                return ReaderKt.incrementRenderRetry(this.holder);
            case 8:
                return ReaderKt.markRenderFailed(this.holder);
            case 9:
                return RuleEditorKt.dismissDialog(this.holder);
            case 10:
                return SettingsUiKt.clearScheduledTime(this.holder);
            case 11:
                return SettingsUiKt.clearIdentityDraft(this.holder);
            case 12:
                return SettingsUiKt.hideEditDialog(this.holder);
            case 13:
                return SettingsUiKt.showRemoveDialog(this.holder);
            case 14:
                return SettingsUiKt.resetAutoReplyDraft(this.holder);
            case 15:
                return SettingsUiKt.selectStartDate(this.holder);
            case 16:
                return SettingsUiKt.selectEndDate(this.holder);
            case 17:
                return SheetsKt.hideDatePicker(this.holder);
            // The default hides the custom picker, so any kind above 17 or below 0 does this
            // rather than failing.
            default:
                return SheetsKt.hideCustomPicker(this.holder);
        }
    }
}

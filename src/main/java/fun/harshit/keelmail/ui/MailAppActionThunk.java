/*
 * Click action that binds one state holder and a kind code, then on invoke routes the holder to
 * one of thirty targets and returns whatever that target returns. Kinds are grouped by screen: 0
 * and 1 act on the automation log and list, 2 to 6 apply compose formatting, 7 to 26 drive the
 * main app's navigation, and 27 onward toggle search filters.
 */
package fun.harshit.keelmail.ui;

public final class MailAppActionThunk implements callbacks.ClickAction {
    /**
     * Chosen once by whoever creates the thunk. Any value outside 0 to 28 falls to the default
     * branch, which toggles the starred search filter.
     */
    public final int kind;

    public final state.ColumnScope holder;

    public MailAppActionThunk(state.ColumnScope columnScope, int i) {
        this.kind = i;
        this.holder = columnScope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationLogScreen$1$1.showClearConfirm(this.holder);
            case 1:
                return AutomationUiKt$AutomationsScreen$list$1.activateKill(this.holder);
            // Kinds 2 through 6 all go to the same group of compose toolbar handlers. Only the
            // kind separates bold, numbered list, link dialog, bullet list and italic.
            case 2:
                return ComposeUiKt$ComposeScreen$4$2$13.wrapBold(this.holder);
            case 3:
                return ComposeUiKt$ComposeScreen$4$2$13.numberList(this.holder);
            case 4:
                return ComposeUiKt$ComposeScreen$4$2$13.openLinkDialog(this.holder);
            case 5:
                return ComposeUiKt$ComposeScreen$4$2$13.bulletList(this.holder);
            case 6:
                return ComposeUiKt$ComposeScreen$4$2$13.wrapItalic(this.holder);
            // Kinds 7 through 26 all go to the main app's navigation group. Several targets have
            // close names (navigateToSettings, openSettings, showSettings, openSettingsScreen), so
            // choose a kind by the exact method it reaches.
            case 7:
                return MailAppKt$MailApp$2$1$2.navigateToAutoLog(this.holder);
            case 8:
                return MailAppKt$MailApp$2$1$2.navigateToAutoTemplates(this.holder);
            case 9:
                return MailAppKt$MailApp$2$1$2.returnToAutomations(this.holder);
            case 10:
                return MailAppKt$MailApp$2$1$2.navigateToAutomations(this.holder);
            case 11:
                return MailAppKt$MailApp$2$1$2.showSettings(this.holder);
            case 12:
                return MailAppKt$MailApp$2$1$2.openSettings(this.holder);
            case 13:
                return MailAppKt$MailApp$2$1$2.navigateToSettings(this.holder);
            case 14:
                return MailAppKt$MailApp$2$1$2.returnToMailList(this.holder);
            case 15:
                return MailAppKt$MailApp$2$1$2.showAutomations(this.holder);
            case 16:
                return MailAppKt$MailApp$2$1$2.navigateToMail(this.holder);
            case 17:
                return MailAppKt$MailApp$2$1$2.openSheet(this.holder);
            case 18:
                return MailAppKt$MailApp$2$1$2.navigateToSearch(this.holder);
            case 19:
                return MailAppKt$MailApp$2$1$2.openSettingsScreen(this.holder);
            case 20:
                return MailAppKt$MailApp$2$1$2.navigateToOutbox(this.holder);
            case 21:
                return MailAppKt$MailApp$2$1$2.openAddAccount(this.holder);
            case 22:
                return MailAppKt$MailApp$2$1$2.returnToMail(this.holder);
            case 23:
                return MailAppKt$MailApp$2$1$2.navigateToAddAccount(this.holder);
            case 24:
                return MailAppKt$MailApp$2$1$2.openOutbox(this.holder);
            case 25:
                return MailAppKt$MailApp$2$1$2.openAutomationsPage(this.holder);
            case 26:
                return MailAppKt$MailApp$2$1$2.navigateToSenderRules(this.holder);
            // Search filter toggles. toggleStarred is reached only through the default branch, so
            // kind 29 or any unlisted value lands there.
            case 27:
                return MailAppKt$SearchScreen$1$2.toggleUnread(this.holder);
            case 28:
                return MailAppKt$SearchScreen$1$2.toggleAttachment(this.holder);
            default:
                return MailAppKt$SearchScreen$1$2.toggleStarred(this.holder);
        }
    }
}

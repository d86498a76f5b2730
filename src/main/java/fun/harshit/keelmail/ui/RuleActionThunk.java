/*
 * Click action holding two captured values and a kind code. Invoke casts the values to the types
 * one of twenty-five targets expects and returns that target's result. Targets cover automation
 * rules and templates, navigation from account routes, attachments, sender rules, the outbox,
 * sheets, mailbox selection and thread loading, the rule editor and the auto-reply window. Every
 * branch except kinds 5 and 22 passes second before first, so argument order in the calls differs
 * from slot names.
 */
package fun.harshit.keelmail.ui;

import app.ui.EventSink;

import state.AnimationState;

import android.content.Context;

import fun.harshit.keelmail.core.Action;
import fun.harshit.keelmail.core.AutoReplyConfig;
import fun.harshit.keelmail.core.Route;
import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.core.Scope;
import fun.harshit.keelmail.core.SnoozeTimes;
import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.Att;
import fun.harshit.keelmail.data.AutoLogRow;
import fun.harshit.keelmail.data.DraftRow;
import fun.harshit.keelmail.data.Folder;
import fun.harshit.keelmail.data.MailStore;
import fun.harshit.keelmail.data.Msg;
import fun.harshit.keelmail.data.OutRow;

import java.util.List;
import java.util.Set;

public final class RuleActionThunk implements callbacks.ClickAction {
    /**
     * Untyped. Depending on kind it holds the Rule, column scope, attachment, event sink, folder
     * or other subject value, and it is cast only inside invoke.
     */
    public final Object first;
    public final int kind;
    public final Object second;

    /**
     * Typed overload that places a Rule in first, which is what kinds 0, 5 and 22 cast first to.
     */
    public RuleActionThunk(Rule rule, Object second, int i) {
        this.kind = i;
        this.first = rule;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 23 reaches the default, which resets the auto-reply window for the
        // Account held in first.
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$list$1.editRule((callbacks.Function1) this.second, (Rule) this.first);
            case 1:
                return AutomationUiKt$TemplatesScreen$5.launchDelete((async.Account2) this.second, (state.ColumnScope) this.first);
            case 2:
                return MailAppKt$MailApp$2$1$2.navigateToAccountFromServers((Route.Servers) this.second, (state.ColumnScope) this.first);
            case 3:
                // Kinds 2 and 3 each cast second to one specific route subtype, so storing the
                // other route type there throws ClassCastException on click.
                return MailAppKt$MailApp$2$1$2.navigateToAccountFromReply((Route.AutoReply) this.second, (state.ColumnScope) this.first);
            case 4:
                return ReaderKt$Attachments$2$3$2$1$1.showNoAppMessage((EventSink) this.second, (Att) this.first);
            case 5:
                return RuleEditorKt$RuleEditor$1$1$2.regenerateToken((Rule) this.first, (state.ColumnScope) this.second);
            case 6:
                return SenderRulesUiKt$SenderRulesScreen$1$1$2$1$1.removeSenderRule((String) this.second, (EventSink) this.first);
            case 7:
                return SettingsUiKt$AccountSetupScreen$1$1$5.onOpenUrl((Context) this.second, (String) this.first);
            case 8:
                return SettingsUiKt$OutboxScreen$1$1$1.changeSendTime((OutRow) this.second, (state.ColumnScope) this.first);
            case 9:
                return SettingsUiKt$OutboxScreen$1$1$2.openDraft((callbacks.Function1) this.second, (DraftRow) this.first);
            case 10:
                return SettingsUiKt$OutboxScreen$1$1$3.editEvent((callbacks.Function1) this.second, (MailStore.SentEvent) this.first);
            case 11:
                return SettingsUiKt$SettingsScreen$1$1$4.onNotificationPermissionRequested((launchers.Preset) this.second, (EventSink) this.first);
            case 12:
                return SheetsKt$MoveSheet$1.pickFolder((callbacks.Function1) this.second, (Folder) this.first);
            case 13:
                return SheetsKt$TimePresetSheet$1.pickOption((callbacks.Function1) this.second, (SnoozeTimes.Option) this.first);
            case 14:
                return AutomationUiKt.toggleLogSelection((AutoLogRow) this.second, (state.ColumnScope) this.first);
            case 15:
                return AutomationUiKt.dismissAndClearLog((tasks.Rule2) this.second, (state.ColumnScope) this.first);
            case 16:
                return ComposeUiKt.createEventDraft((AnimationState) this.second, (state.ColumnScope) this.first);
            case 17:
                return MailboxKt.launchOnList((async.Account2) this.second, (List) this.first);
            case 18:
                return MailboxKt.selectRow((Msg) this.second, (state.ColumnScope) this.first);
            case 19:
                return MailboxKt.storeSelectedKeys((Set) this.second, (state.ColumnScope) this.first);
            case 20:
                return MailboxKt.loadThreads((Scope) this.second, (state.PrefsHolder) this.first);
            case 21:
                // Both slots hold Strings here, and second is passed as the first argument.
                // Swapping them at construction silently swaps the two strings given to the mute
                // check.
                return ReaderKt.isThreadMuted((String) this.second, (String) this.first);
            case 22:
                return RuleEditorKt.createRuleEditorState((Rule) this.first, (String) this.second);
            case 23:
                return RuleEditorKt.clearAttachment((callbacks.Function1) this.second, (Action) this.first);
            default:
                return SettingsUiKt.resetAutoReplyWindow((AutoReplyConfig) this.second, (Account) this.first);
        }
    }

    /**
     * General overload taking second, kind, first. Callers must put each value in the slot its
     * kind reads, since types are not checked until invoke.
     */
    public RuleActionThunk(Object second, int i, Object first) {
        this.kind = i;
        this.second = second;
        this.first = first;
    }
}

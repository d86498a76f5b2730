/*
 * Holds a kind and three untyped slots and, when invoked, runs one of fourteen handlers on them
 * and returns that handler's result. The constructors differ in which argument lands in which
 * slot. invoke then casts each slot to the type its kind needs, so the slot a value sits in, not
 * its position in the constructor, decides where it reaches the handler.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import P.h0_2;

import X1.Function0;
import X1.Function1;

import android.content.Context;

import fun.harshit.keelmail.core.Gate;
import fun.harshit.keelmail.core.MailCondition;
import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.core.Scope;
import fun.harshit.keelmail.data.Account;
import fun.harshit.keelmail.data.Att;
import fun.harshit.keelmail.data.AttRef;
import fun.harshit.keelmail.data.Folder;

import java.util.List;

// Merged lambda: kind selects the handler; the three slots are cast to what it takes.
public final class UiTask implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores second before first: new UiTask(k, s, f, t) sets second = s, first = f, third = t.
     */
    public UiTask(int kind, h0_2 second, Object first, Object third) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Delegates with kind 10, giving second = link, first = ranges, third = sharedRange, so case
     * 10 calls applyLinkEdit(link, ranges, sharedRange).
     */
    public UiTask(h0_2 link, h0_2 ranges, h0_2 sharedRange) {
        this(10, link, ranges, sharedRange);
    }

    /**
     * Fixes kind 1 and lays out the slots so that case 1 calls removeChip(done, list, text).
     */
    public UiTask(Function1 done, List list, String text) {
        this.kind = 1;
        this.third = done;
        this.first = list;
        this.second = text;
    }

    /**
     * Takes kind last and fills first, third, second in that order; a value of the wrong type for
     * its kind throws ClassCastException only at invoke.
     */
    public UiTask(Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 12 each have a case; 13 and every other value go to copyLinkToClipboard.
        switch (kind) {
            case 0: return ComposeUiKt$ComposeScreen$4$2$15.removeAttachment((List) first, (AttRef) third, (h0_2) second);
            case 1: return ComposeUiKt$RecipientField$1$1.removeChip((Function1) third, (List) first, (String) second);
            case 2: return MailAppKt$MailApp$2$1$2.composeForScope((Scope) first, (y2) third, (h0_2) second);
            case 3: return ReaderKt$Attachments$2$3$1.launchSave((Att) first, (d.h_2) third, (h0_2) second);
            case 4: return RuleEditorKt$GateEditor$8.toggleAccount((Function1) first, (Gate) third, (Account) second);
            case 5: return RuleEditorKt$MailConditionEditor$5.toggleAccount((Function1) first, (MailCondition) third, (Account) second);
            case 6: return RuleEditorKt$RuleEditor$1$1$6.launchDryRun((i2.w_2) first, (Rule) third, (h0_2) second);
            case 7: return SenderRulesUiKt$SenderRulesScreen$1$1$1.saveSenderRule((y2) first, (h0_2) second, (h0_2) third);
            case 8: return SettingsUiKt$SettingsScreen$1$1$5.onDownloadClick((n2.c_2) first, (h0_2) second, (y2) third);
            case 9: return SheetsKt$MailboxPanel$1$1$5$2.openFolderOrInbox((Function1) first, (Folder) third, (Account) second);
            case 10: return ComposeUiKt.applyLinkEdit((h0_2) second, (h0_2) first, (h0_2) third);
            case 11: return ReaderKt.reportSpam((i2.w_2) first, (Function0) third, (List) second);
            case 12: return ReaderKt.loadImages((n2.c_2) first, (Function0) third, (String) second);
            default: return RuleEditorKt.copyLinkToClipboard((Context) first, (String) third, (y2) second);
        }
    }
}

package fun.harshit.keelmail.ui;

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
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.ContextScope;

// Merged lambda: kind selects the handler; the three slots are cast to what it takes.
public final class UiTask implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores second before first. The h0_2 argument always goes to second.
     */
    public UiTask(int kind, MutableState second, Object first, Object third) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fixes kind 10, whose handler reads second, then first, then third, so link, ranges and
     * sharedRange reach applyLinkEdit in that order.
     */
    public UiTask(MutableState link, MutableState ranges, MutableState sharedRange) {
        this(10, link, ranges, sharedRange);
    }

    /**
     * Fixes kind 1: done goes to third, list to first and text to second, which are the slots
     * removeChip reads.
     */
    public UiTask(Function1 done, List list, String text) {
        this.kind = 1;
        this.third = done;
        this.first = list;
        this.second = text;
    }

    /**
     * Parameter order is first, third, second, then kind, unlike the first constructor.
     */
    public UiTask(Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Every slot is cast only here, so a slot of the wrong type for its kind throws
        // ClassCastException when invoked.
        switch (kind) {
            case 0: return ComposeUiKt$ComposeScreen$4$2$15.removeAttachment((List) first, (AttRef) third, (MutableState) second);
            case 1: return ComposeUiKt$RecipientField$1$1.removeChip((Function1) third, (List) first, (String) second);
            case 2: return MailAppKt$MailApp$2$1$2.composeForScope((Scope) first, (EventSink) third, (MutableState) second);
            case 3: return ReaderKt$Attachments$2$3$1.launchSave((Att) first, (ManagedActivityResultLauncher) third, (MutableState) second);
            case 4: return RuleEditorKt$GateEditor$8.toggleAccount((Function1) first, (Gate) third, (Account) second);
            case 5: return RuleEditorKt$MailConditionEditor$5.toggleAccount((Function1) first, (MailCondition) third, (Account) second);
            case 6: return RuleEditorKt$RuleEditor$1$1$6.launchDryRun((CoroutineScope) first, (Rule) third, (MutableState) second);
            case 7: return SenderRulesUiKt$SenderRulesScreen$1$1$1.saveSenderRule((EventSink) first, (MutableState) second, (MutableState) third);
            case 8: return SettingsUiKt$SettingsScreen$1$1$5.onDownloadClick((ContextScope) first, (MutableState) second, (EventSink) third);
            case 9: return SheetsKt$MailboxPanel$1$1$5$2.openFolderOrInbox((Function1) first, (Folder) third, (Account) second);
            case 10: return ComposeUiKt.applyLinkEdit((MutableState) second, (MutableState) first, (MutableState) third);
            case 11: return ReaderKt.reportSpam((CoroutineScope) first, (Function0) third, (List) second);
            case 12: return ReaderKt.loadImages((ContextScope) first, (Function0) third, (String) second);
            default: return RuleEditorKt.copyLinkToClipboard((Context) first, (String) third, (EventSink) second);
        }
    }
}

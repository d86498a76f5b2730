package fun.harshit.keelmail.ui;

import app.ui.EventSink;

import state.AnimationState;

import android.content.Context;

import fun.harshit.keelmail.core.ContactRank;
import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.data.Msg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds up to four untyped arguments that invoke casts per kind. Each constructor must put values
 * in the slots its kind reads, or a ClassCastException occurs when the action runs.
 */
public final class MultiArgThunk implements Function0 {
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Always kind 1. The first action goes to fourth and the second action to third, because
     * selectSuggestion reads them in that order.
     */
    public MultiArgThunk(Function1 action, List list, ContactRank.Contact contact, Function1 secondAction) {
        this.kind = 1;
        this.fourth = action;
        this.first = list;
        this.second = contact;
        this.third = secondAction;
    }

    public MultiArgThunk(Object first, Object second, Object third, Object fourth, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The scope arrives as the fourth parameter but is stored in third. That is where kinds 3, 4,
     * 5 and 8 read it.
     */
    public MultiArgThunk(Object first, Object second, Object fourth, MutableState third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * Always kind 6. markUnread reads the account from second, the list from first, the sink from
     * third and the action from fourth.
     */
    public MultiArgThunk(CoroutineScope account2, List list, EventSink eventSink, Function0 clickAction) {
        this.kind = 6;
        this.fourth = clickAction;
        this.first = list;
        this.second = account2;
        this.third = eventSink;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 7 runs onRemoveConfirmed, so an unexpected kind casts the slots to
        // its types.
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$7.applyPreset((RulePresets.Preset) this.first, (CoroutineScope) this.second, (MutableState) this.third, (Function1) this.fourth);
            case 1:
                return ComposeUiKt$RecipientField$1$5.selectSuggestion((Function1) this.fourth, (List) this.first, (ContactRank.Contact) this.second, (Function1) this.third);
            case 2:
                return ReaderKt$SenderActions$2.applySenderRule((Msg) this.first, (String) this.second, (EventSink) this.third, (AnimationState) this.fourth);
            case 3:
                return AutomationUiKt.confirmGoLive((Rule) this.first, (CoroutineScope) this.second, (Context) this.fourth, (MutableState) this.third);
            case 4:
                return MailboxKt.loadOlderAction((CoroutineScope) this.first, (MutableState) this.third, (ArrayList) this.second, (EventSink) this.fourth);
            case 5:
                return ReaderKt.openLinkAndClear((Context) this.first, (String) this.second, (EventSink) this.fourth, (MutableState) this.third);
            case 6:
                return ReaderKt.markUnread((CoroutineScope) this.second, (List) this.first, (EventSink) this.third, (Function0) this.fourth);
            case 7:
                return RuleEditorKt.launchTestRun((CoroutineScope) this.first, (Function0) this.second, (Rule) this.third, (Context) this.fourth);
            default:
                return SettingsUiKt.onRemoveConfirmed((CoroutineScope) this.first, (MutableState) this.third, (String) this.second, (Function0) this.fourth);
        }
    }

    /**
     * The Serializable lands in second. Kind 4 reads it as an ArrayList and kind 8 as a String, so
     * the value passed must match the kind.
     */
    public MultiArgThunk(CoroutineScope rule2, MutableState columnScope, Serializable serializable, Object value, int i) {
        this.kind = i;
        this.first = rule2;
        this.third = columnScope;
        this.second = serializable;
        this.fourth = value;
    }
}

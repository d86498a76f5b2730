/*
 * Click action carrying up to four captured values in untyped slots plus a kind code. Invoke casts
 * the slots to the types the chosen target needs and calls it with no further input. Each
 * constructor fills the slots in its own order, so a kind works only if the values sit in the slot
 * positions its branch reads. Targets include rule presets, recipient suggestions, sender rules,
 * going live, loading older mail, opening links, marking unread, test runs and account removal.
 */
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

public final class MultiArgThunk implements callbacks.ClickAction {
    /**
     * The slots are plain Object, so a wrongly typed value surfaces only as a ClassCastException
     * when invoke runs, not at construction.
     */
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Always kind 1, the recipient suggestion picker, whose branch reads fourth, first, second and
     * third in that order.
     */
    public MultiArgThunk(callbacks.Function1 action, List list, ContactRank.Contact contact, callbacks.Function1 secondAction) {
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
     * Like the general constructor, but the third slot is typed as a column scope, which is how
     * kinds 0, 3 and 5 read it.
     */
    public MultiArgThunk(Object first, Object second, Object fourth, state.ColumnScope third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * Always kind 6, mark unread. The account goes in second, the list in first, the event sink in
     * third and the follow-up action in fourth, matching that branch's casts.
     */
    public MultiArgThunk(async.Account2 account2, List list, EventSink eventSink, callbacks.ClickAction clickAction) {
        this.kind = 6;
        this.fourth = clickAction;
        this.first = list;
        this.second = account2;
        this.third = eventSink;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$7.applyPreset((RulePresets.Preset) this.first, (async.Account2) this.second, (state.ColumnScope) this.third, (callbacks.Function1) this.fourth);
            case 1:
                return ComposeUiKt$RecipientField$1$5.selectSuggestion((callbacks.Function1) this.fourth, (List) this.first, (ContactRank.Contact) this.second, (callbacks.Function1) this.third);
            case 2:
                return ReaderKt$SenderActions$2.applySenderRule((Msg) this.first, (String) this.second, (EventSink) this.third, (AnimationState) this.fourth);
            case 3:
                return AutomationUiKt.confirmGoLive((Rule) this.first, (tasks.Rule2) this.second, (Context) this.fourth, (state.ColumnScope) this.third);
            case 4:
                return MailboxKt.loadOlderAction((tasks.Rule2) this.first, (state.ColumnScope) this.third, (ArrayList) this.second, (EventSink) this.fourth);
            case 5:
                return ReaderKt.openLinkAndClear((Context) this.first, (String) this.second, (EventSink) this.fourth, (state.ColumnScope) this.third);
            case 6:
                return ReaderKt.markUnread((async.Account2) this.second, (List) this.first, (EventSink) this.third, (callbacks.ClickAction) this.fourth);
            case 7:
                return RuleEditorKt.launchTestRun((tasks.Rule2) this.first, (callbacks.ClickAction) this.second, (Rule) this.third, (Context) this.fourth);
            default:
                return SettingsUiKt.onRemoveConfirmed((tasks.Rule2) this.first, (state.ColumnScope) this.third, (String) this.second, (callbacks.ClickAction) this.fourth);
        }
    }

    /**
     * Matches what kind 4 and the default branch read. The Rule2 goes in first, the column scope
     * in third, a Serializable value (the ArrayList for kind 4, the String for the default) in
     * second, and the last value in fourth.
     */
    public MultiArgThunk(tasks.Rule2 rule2, state.ColumnScope columnScope, Serializable serializable, Object value, int i) {
        this.kind = i;
        this.first = rule2;
        this.third = columnScope;
        this.second = serializable;
        this.fourth = value;
    }
}

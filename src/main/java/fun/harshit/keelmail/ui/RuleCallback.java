/*
 * One-argument callback with three fixed shapes, each set by its own constructor. Kind 0 takes a
 * Boolean and sets a rule live, kind 1 takes a Long and snoozes a thread, and kind 2 takes a Uri
 * and handles a picked file for the rule editor. Each constructor stores its values in the slots
 * its branch reads, so the five fields mean different things per kind.
 */
package fun.harshit.keelmail.ui;

import app.ui.EventSink;

import android.content.Context;
import android.net.Uri;

import fun.harshit.keelmail.core.Rule;

import java.util.List;

public final class RuleCallback implements callbacks.Function1 {
    public final int kind;

    public final EventSink fourth;
    public final async.Account2 second;
    public final state.ColumnScope fifth;
    public final Object first;
    public final Object third;

    public RuleCallback(Rule rule, async.Account2 account2, Context context, EventSink eventSink, state.ColumnScope columnScope) {
        this.kind = 0;
        this.first = rule;
        this.second = account2;
        this.third = context;
        this.fourth = eventSink;
        this.fifth = columnScope;
    }

    @Override
    public final Object invoke(Object obj) {
        // The final kind field is set only by the three constructors, so it is always 0, 1 or 2.
        // The incoming value must have the matching type, or the cast or unboxing throws.
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$list$1$1$4$2.setRuleLive((Rule) this.first, this.second, (Context) this.third, this.fourth, this.fifth, ((Boolean) obj).booleanValue());
            case 1:
                // In this shape first holds the ClickAction and third holds the List.
                return ReaderKt.snoozeThread(this.second, this.fourth, (callbacks.ClickAction) this.first, this.fifth, (List) this.third, ((Long) obj).longValue());
            default:
                return RuleEditorKt.onFilePicked((tasks.Rule2) this.second, (Context) this.third, (Rule) this.first, this.fifth, this.fourth, (Uri) obj);
        }
    }

    public RuleCallback(async.Account2 account2, EventSink eventSink, callbacks.ClickAction clickAction, state.ColumnScope columnScope, List list) {
        this.kind = 1;
        this.second = account2;
        this.fourth = eventSink;
        this.first = clickAction;
        this.fifth = columnScope;
        this.third = list;
    }

    public RuleCallback(tasks.Rule2 rule2, Context context, Rule rule, state.ColumnScope columnScope, EventSink eventSink) {
        this.kind = 2;
        this.second = rule2;
        this.third = context;
        this.first = rule;
        this.fifth = columnScope;
        this.fourth = eventSink;
    }
}

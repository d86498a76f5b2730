/*
 * One-argument callback with three captured values in untyped slots and a kind code. Invoke
 * unboxes or casts the incoming value and calls one of six targets. Kinds 0, 1 and 5 expect a
 * Boolean, kind 2 a Long, kind 3 a String and kind 4 a Scope, and a mismatch throws at the cast.
 */
package fun.harshit.keelmail.ui;

import app.ui.EventSink;

import android.content.Context;

import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.core.Schedule;
import fun.harshit.keelmail.core.Scope;

public final class ScopedCallback implements callbacks.Function1 {
    public final int kind;

    public final Object first;
    public final Object second;

    public final Object third;

    /**
     * Kind comes first here. The column scope goes into third, which kinds 0, 2, 3 and 4 read as a
     * column scope.
     */
    public ScopedCallback(int i, state.ColumnScope third, Object second, Object first) {
        this.kind = i;
        this.third = third;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind comes last, and second, third and first are stored as given. This suits kinds 1 and 5,
     * whose third slot is a Rule or a Schedule.
     */
    public ScopedCallback(Object second, Object third, Object first, int i) {
        this.kind = i;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AutomationUiKt$AutomationsScreen$list$1$1$1.toggleKillSwitch((async.Account2) this.second, (state.ColumnScope) this.third, (Context) this.first, ((Boolean) obj).booleanValue());
            case 1:
                return AutomationUiKt$AutomationsScreen$list$1$1$4$2.setRuleEnabled((Rule) this.third, (async.Account2) this.second, (Context) this.first, ((Boolean) obj).booleanValue());
            case 2:
                return MailAppKt$MailApp$2$1$2.scheduleSend((async.Account2) this.second, (EventSink) this.first, (state.ColumnScope) this.third, ((Long) obj).longValue());
            case 3:
                return RuleEditorKt$RuleEditor$1$1$2.setTriggerKind((String) this.second, (Rule) this.first, (state.ColumnScope) this.third, (String) obj);
            case 4:
                // All three slots are cast to column scopes here and passed in third, second,
                // first order.
                return MailAppKt.selectScope((state.ColumnScope) this.third, (state.ColumnScope) this.second, (state.ColumnScope) this.first, (Scope) obj);
            default:
                return RuleEditorKt.onZoneIdChange((callbacks.Function1) this.second, (Schedule) this.third, (String) this.first, ((Boolean) obj).booleanValue());
        }
    }

    // The boolean only tells this overload apart from the one above.
    public ScopedCallback(Object third, Object second, Object first, int i, boolean marker) {
        this.kind = i;
        this.third = third;
        this.second = second;
        this.first = first;
    }
}

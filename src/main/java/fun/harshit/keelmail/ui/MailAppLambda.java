/*
 * Captures every argument of MailAppKt.mailPage except the Composer and the changed flags, and
 * takes those two as invoke's arguments. There is no kind switch: each invoke makes the same
 * single call with the same nineteen captured values, in constructor order, and returns its
 * result.
 */
package fun.harshit.keelmail.ui;

import H1.G1_2;

import P.Composer;

import X1.Function0;
import X1.Function1;
import X1.Function2;

import fun.harshit.keelmail.core.Scope;

public final class MailAppLambda implements Function2 {
    public final Scope scope;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final boolean selected;
    public final G1_2 state;
    public final Function1 onChange;
    public final Function1 onSelect;
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final Function0 action4;
    public final Function0 action5;
    public final Function0 action6;
    public final Function0 action7;
    public final Function2 content1;
    public final Function2 content2;
    public final int startIndex;
    public final int endIndex;

    public MailAppLambda(Scope scope, String title, String subtitle, boolean enabled, boolean selected, G1_2 state, Function1 onChange, Function1 onSelect, Function0 action1, Function0 action2, Function0 action3, Function0 action4, Function0 action5, Function0 action6, Function0 action7, Function2 content1, Function2 content2, int startIndex, int endIndex) {
        this.scope = scope;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.onChange = onChange;
        this.onSelect = onSelect;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.action5 = action5;
        this.action6 = action6;
        this.action7 = action7;
        this.content1 = content1;
        this.content2 = content2;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer; a null p2 throws NullPointerException
        // when unboxed on the next line.
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        int startIndex = this.startIndex;
        // startIndex and endIndex are copied to locals and passed as they are; no range check
        // happens here.
        int endIndex = this.endIndex;
        return MailAppKt.mailPage(scope, title, subtitle, enabled, selected, state, onChange, onSelect, action1, action2, action3, action4, action5, action6, action7, content1, content2, startIndex, endIndex, composer, changed);
    }
}

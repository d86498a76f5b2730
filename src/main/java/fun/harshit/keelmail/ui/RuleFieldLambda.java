/*
 * Captures a string, a flag and two ints and draws a hint with them through
 * RuleEditorKt.renderHint, taking the Composer and changed flags from invoke's two arguments.
 */
package fun.harshit.keelmail.ui;

import P.Composer;

import X1.Function2;

public final class RuleFieldLambda implements Function2 {
    public final String text;
    public final boolean flag;
    public final int first;
    public final int second;

    /**
     * The flag comes last here but second in the renderHint call; the two ints keep their order.
     */
    public RuleFieldLambda(String text, int first, int second, boolean flag) {
        this.text = text;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        int first = this.first;
        int second = this.second;
        return RuleEditorKt.renderHint(text, flag, first, second, composer, changed);
    }
}

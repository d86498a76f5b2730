/*
 * Recomposes one of three screens with a captured title, content function and count, taking the
 * Composer and changed flags from invoke's two arguments. Kind 0 renders the rule editor, kind 1
 * the auto-reply screen with defaults, and any other kind the plain auto-reply screen. All three
 * get the same five arguments in the same order.
 */
package fun.harshit.keelmail.ui;

import P.Composer;

import X1.Function0;
import X1.Function2;

// Merged composable lambda: kind selects which screen is recomposed.
public final class RuleEditorLambda implements Function2 {
    public final int kind;
    public final String title;
    public final Function0 content;
    public final int count;

    public RuleEditorLambda(String title, Function0 content, int count, int kind) {
        this.kind = kind;
        this.title = title;
        this.content = content;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        // p2 is unboxed before the switch, so a null or non-Integer p2 fails for every kind.
        int changed = (Integer) p2;
        switch (kind) {
            case 0: {
                Function0 tab = this.content;
                int count = this.count;
                return RuleEditorKt.renderRuleEditor(title, tab, count, composer, changed);
            }
            case 1: {
                Function0 tab = this.content;
                int count = this.count;
                return SettingsUiKt.recomposeAutoReplyWithDefaults(title, tab, count, composer, changed);
            }
            default: {
                Function0 tab = this.content;
                int count = this.count;
                return SettingsUiKt.recomposeAutoReply(title, tab, count, composer, changed);
            }
        }
    }
}

/*
 * Re-invokes one of seven composable functions, chosen by variant, with arguments captured at
 * construction. Each invoke receives the composer and an Integer, casts the three captured objects
 * to the types the selected target expects, and forwards them together with the captured changed
 * value. Variant 0 returns J1.G.a itself after calling ComposeScreens.showEntries, while every
 * other variant returns whatever its target returns.
 */
package app.ui;

import fun.harshit.keelmail.core.Gate;
import fun.harshit.keelmail.core.MailCondition;
import fun.harshit.keelmail.core.Schedule;
import fun.harshit.keelmail.ui.ComposeStart;
import fun.harshit.keelmail.ui.ComposeUiKt;
import fun.harshit.keelmail.ui.RuleEditorKt;
import fun.harshit.keelmail.ui.SettingsUiKt;

import java.util.List;

/** Restart lambda shared by several composables; {@code variant} picks which one is re-invoked. */
public final class ComposeLambdaWrapper implements X1.e_2 {
    /**
     * Values 0 to 5 each select a specific target; any other value falls to the default branch,
     * which calls SettingsUiKt.settingsEntry.
     */
    public final int variant;
    /**
     * first, second and content have no fixed type; each case casts them, so a wrapper built with
     * values of the wrong types for its variant fails with ClassCastException only when invoke
     * runs.
     */
    public final Object first;
    public final Object second;
    public final J1.f_2 content;
    public final int changed;

    public ComposeLambdaWrapper(Object first, Object second, J1.f_2 content, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                P.m_2 composer = (P.m_2) p1;
                ((Integer) p2).getClass();
                // Only this variant ignores the incoming Integer and derives its flags from the
                // captured changed with the lowest bit set, passed through P.d_2.a0; the other
                // variants hand both the captured changed and the incoming flags to their target.
                int changedFlags = P.d_2.a0(this.changed | 1);
                X.b_2 body = (X.b_2) this.content;
                ComposeScreens.showEntries((ScreenState) this.first, (b0.q_2) this.second, body, composer, changedFlags);
                return J1.G.a;
            }
            case 1: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.e_2 body = (X1.e_2) this.content;
                return ComposeUiKt.composeScreenAt((ComposeStart) this.first, (X1.c_2) this.second, body, this.changed, composer, flags);
            }
            case 2: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.c_2 onUpdate = (X1.c_2) this.content;
                return RuleEditorKt.gateEditor((Gate) this.first, (List) this.second, onUpdate, this.changed, composer, flags);
            }
            case 3: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.c_2 onUpdate = (X1.c_2) this.content;
                return RuleEditorKt.conditionEditor((MailCondition) this.first, (List) this.second, onUpdate, this.changed, composer, flags);
            }
            case 4: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.a_2 onDone = (X1.a_2) this.content;
                return RuleEditorKt.scheduleEditor((Schedule) this.first, (X1.c_2) this.second, onDone, this.changed, composer, flags);
            }
            case 5: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.c_2 onChange = (X1.c_2) this.content;
                return SettingsUiKt.settingsSheet((X1.a_2) this.first, (X1.c_2) this.second, onChange, this.changed, composer, flags);
            }
            default: {
                P.m_2 composer = (P.m_2) p1;
                int flags = (Integer) p2;
                X1.c_2 onChange = (X1.c_2) this.content;
                return SettingsUiKt.settingsEntry((String) this.first, (X1.a_2) this.second, onChange, this.changed, composer, flags);
            }
        }
    }
}

/*
 * Binds a y2 store, a target and five holders. On invoke it saves either a template through
 * AutomationUiKt or an identity through SettingsUiKt, passing the holders in arg1 to arg5 order.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

// Save action for a template (kind 0) or an identity (otherwise).
public final class ToggleStateThunk implements X1.a_2 {
    public final P.h0_2 arg1;

    public final P.h0_2 arg2;

    public final P.h0_2 arg3;

    public final P.h0_2 arg4;

    public final P.h0_2 arg5;

    public final int kind;

    /**
     * Typed Object because its runtime type follows kind: an n2.c_2 when kind is 0 and a String
     * for every other kind. The caller must match them, or the cast in invoke throws.
     */
    public final Object target;

    public final y2 store;

    public ToggleStateThunk(y2 store, Object target, P.h0_2 arg1, P.h0_2 arg2,
            P.h0_2 arg3, P.h0_2 arg4, P.h0_2 arg5, int kind) {
        this.kind = kind;
        this.store = store;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt.saveTemplateAction(this.store, (n2.c_2) this.target, this.arg1, this.arg2,
                        this.arg3, this.arg4, this.arg5);
        }
        return SettingsUiKt.onIdentitySaveClicked(this.store, (String) this.target, this.arg1, this.arg2, this.arg3,
                this.arg4, this.arg5);
    }
}

/*
 * Wraps a no-argument action so that invoking it runs the action and then returns Boolean.TRUE,
 * which a Compose custom accessibility action reports as handled. The kind does not change this.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class InvokeThenTrue implements Function0 {
    public final int kind;
    public final Function0 action;

    public InvokeThenTrue(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    this.action.invoke();
                    return Boolean.TRUE;
                }
            default:
                {
                    this.action.invoke();
                    return Boolean.TRUE;
                }
        }
    }
}

/*
 * Captures a scope, a boolean and a position, and when invoked with a composer and change flags
 * forwards them to one of two MailboxKt load-older renderers.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;

// Composable "load older" content; kind selects the variant.
public final class ScopeFlagFunction implements X1.e_2 {
    public final boolean flag;

    public final int kind;

    public final int position;

    public final Scope scope;

    public ScopeFlagFunction(Scope scope, boolean flag, int position, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        P.m_2 composer = (P.m_2) p1;
        int changed = (Integer) p2;
        // Kind 0 uses drawLoadOlderLink; any other kind uses renderLoadOlder, with identical
        // arguments in identical order.
        return kind != 0 ? MailboxKt.renderLoadOlder(this.scope, this.flag, this.position, composer, changed)
                : MailboxKt.drawLoadOlderLink(this.scope, this.flag, this.position, composer, changed);
    }
}

/*
 * Wraps a Scope so that a no-argument invoke returns either the header title (kind 0) or the
 * folders for that scope (any other kind), both computed by MailboxKt.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;

// Computes a scope-dependent mailbox value; kind selects which one.
public final class MailboxScopeThunk implements X1.a_2 {
    public final int kind;

    public final Scope scope;

    public MailboxScopeThunk(Scope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        return this.kind != 0 ? MailboxKt.foldersForScope(this.scope)
                : MailboxKt.headerTitle(this.scope);
    }
}

/*
 * Captures the selection, the item list, a y2 value, a G1_2 value and a holder. On invoke it runs
 * one of three deferred bulk MailboxKt actions, passing all five in the same order.
 */
package fun.harshit.keelmail.ui;

import H1.G1_2;
import H1.y2;

import java.util.ArrayList;
import java.util.Set;

// Deferred bulk action on the selected messages; kind selects archive, trash or spam.
public final class SelectionThunk implements X1.a_2 {
    public final ArrayList items;

    public final int kind;

    public final G1_2 folder;

    public final P.h0_2 callback;

    public final Set selection;

    public final y2 rules;

    public SelectionThunk(Set selection, ArrayList items, y2 rules, G1_2 folder,
            P.h0_2 callback, int kind) {
        this.kind = kind;
        this.selection = selection;
        this.items = items;
        this.rules = rules;
        this.folder = folder;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 archives and kind 1 trashes. Every other kind goes to deferSpamMany, so a code of
        // 5 still sends the selection to spam.
        switch (this.kind) {
            case 0:
                return MailboxKt.deferArchiveMany(this.selection, this.items, this.rules, this.folder, this.callback);
            case 1:
                return MailboxKt.deferTrashMany(this.selection, this.items, this.rules, this.folder, this.callback);
        }
        return MailboxKt.deferSpamMany(this.selection, this.items, this.rules, this.folder, this.callback);
    }
}

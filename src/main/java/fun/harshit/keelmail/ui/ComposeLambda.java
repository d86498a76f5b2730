/*
 * Captures up to six values and an int for one of three composable calls, and gets the Composer
 * and the changed flags as invoke's two arguments. Each constructor fixes its kind and spreads its
 * arguments over the slots in its own order. invoke reads the slots back in the order the target
 * expects, so constructor and call arguments line up one to one. Kind 0 draws a recipient field,
 * kind 1 the settings screen, and any other kind the mailbox sheet.
 */
package fun.harshit.keelmail.ui;

import J1.Function;

import P.Composer;

import X1.Function0;
import X1.Function1;
import X1.Function2;

import fun.harshit.keelmail.core.Scope;

import java.util.List;

// Merged composable lambda: each constructor sets its own kind and slot layout.
public final class ComposeLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Function1 third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Holds the Function1 of kind 0 or the Function0 of kinds 1 and 2, so invoke casts it back to
     * the type its kind stored.
     */
    public final Function sixth;
    public final int size;

    /**
     * Example of the slot order: label goes to first, suggested to second and chips to fourth, and
     * case 0 hands them to recipientField as label, chips, draft, search, suggested,
     * onChipsChange, index.
     */
    public ComposeLambda(String label, List chips, Function1 draft, List search, String suggested, Function1 onChipsChange, int index) {
        this.kind = 0;
        this.first = label;
        this.fourth = chips;
        this.third = draft;
        this.fifth = search;
        this.second = suggested;
        this.sixth = onChipsChange;
        this.size = index;
    }

    public ComposeLambda(Function0 home, Function0 onSuccess, Function1 p3, Function0 p4, Function0 p5, Function0 p6, int indexIfClean) {
        this.kind = 1;
        this.first = home;
        this.second = onSuccess;
        this.third = p3;
        this.fourth = p4;
        this.fifth = p5;
        this.sixth = p6;
        this.size = indexIfClean;
    }

    /**
     * Here overlay goes to second and selectedId to third, and the default case passes them as
     * selectedId, overlay, matching this constructor's order.
     */
    public ComposeLambda(Scope scope, Function1 selectedId, Function0 overlay, Function0 reuseKey, Function0 onOpenMessage, Function0 onCpuHeat, int startG) {
        this.kind = 2;
        this.first = scope;
        this.third = selectedId;
        this.second = overlay;
        this.fourth = reuseKey;
        this.fifth = onOpenMessage;
        this.sixth = onCpuHeat;
        this.size = startG;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                Function1 onSend = (Function1) this.sixth;
                // size carries the constructor's last int unchanged into the call, just ahead of
                // the composer and changed flags.
                int startG = this.size;
                return ComposeUiKt.recipientField((String) this.first, (List) this.fourth, this.third, (List) this.fifth, (String) this.second, onSend, startG, composer, changed);
            }
            case 1: {
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                Function0 onBack = (Function0) this.sixth;
                int startG = this.size;
                return SettingsUiKt.recomposeSettings((Function0) this.first, (Function0) this.second, this.third, (Function0) this.fourth, (Function0) this.fifth, onBack, startG, composer, changed);
            }
            default: {
                Composer composer = (Composer) p1;
                int changed = ((Integer) p2).intValue();
                Function0 content = (Function0) this.sixth;
                int startG = this.size;
                return SheetsKt.renderMailboxSheet((Scope) this.first, this.third, (Function0) this.second, (Function0) this.fourth, (Function0) this.fifth, content, startG, composer, changed);
            }
        }
    }
}

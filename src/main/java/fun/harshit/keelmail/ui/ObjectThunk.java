/*
 * Holds one value whose runtime type is implied by kind and, on invoke, casts it for one of five
 * calls. These are forgetting senders, launching a file picker, passing an X1.a_2 to
 * MailboxKt.invokeAndTrue, undoing several deferred rows, or creating RSVP state.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import fun.harshit.keelmail.core.IcsEvent;

import java.util.ArrayList;

// Callback over a single value whose type depends on kind.
public final class ObjectThunk implements X1.a_2 {
    public final int kind;

    public final Object value;

    public ObjectThunk(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 are explicit; every other kind treats the value as an IcsEvent.
        switch (this.kind) {
            case 0:
                return SettingsUiKt$SettingsScreen$1$1$7.onForgetSenders((y2) this.value);
            case 1:
                return ComposeUiKt.launchFilePicker((d.h_2) this.value);
            case 2:
                return MailboxKt.invokeAndTrue((X1.a_2) this.value);
            case 3:
                return MailboxKt.undoDeferredMany((ArrayList) this.value);
        }
        return ReaderKt.newRsvpState((IcsEvent) this.value);
    }
}

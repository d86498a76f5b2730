package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.IcsEvent;

import java.util.ArrayList;
import androidx.activity.compose.ManagedActivityResultLauncher;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;

// Callback over a single value whose type depends on kind.
public final class ObjectThunk implements Function0 {
    public final int kind;

    public final Object value;

    public ObjectThunk(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The value's runtime type must match the kind: y2 for 0, ManagedActivityResultLauncher for 1, Function0 for 2,
        // ArrayList for 3, and IcsEvent otherwise. A mismatch throws ClassCastException only at
        // invoke.
        switch (this.kind) {
            case 0:
                return SettingsUiKt$SettingsScreen$1$1$7.onForgetSenders((EventSink) this.value);
            case 1:
                return ComposeUiKt.launchFilePicker((ManagedActivityResultLauncher) this.value);
            case 2:
                return MailboxKt.invokeAndTrue((Function0) this.value);
            case 3:
                return MailboxKt.undoDeferredMany((ArrayList) this.value);
        }
        return ReaderKt.newRsvpState((IcsEvent) this.value);
    }
}

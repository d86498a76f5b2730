package fun.harshit.keelmail.ui;

import H1.G1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.EventSink;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// One-argument callback: snoozes the selection (kind 0) or builds thread items (otherwise).
public final class ComposeLoadFunction implements Function1 {
    public final MutableState arg1;

    public final MutableState arg2;

    public final Object account;

    public final Object folder;

    public final int kind;

    public final List list;

    public final Object loader;

    public final Set set;

    /**
     * Kind 0 stores a CoroutineScope account, a y2 loader and a G1_2 folder, and invoke then expects a
     * Long snooze time.
     */
    public ComposeLoadFunction(ArrayList list, Set set, CoroutineScope account, EventSink loader,
            MutableState arg1, MutableState arg2, G1_2 folder) {
        this.kind = 0;
        this.list = list;
        this.set = set;
        this.account = account;
        this.loader = loader;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.folder = folder;
    }

    /**
     * Kind 1 stores a String account, a Function2 loader and an l1_2 folder, and invoke then expects
     * a LazyListScope list scope. The constructor chosen fixes how the Object fields are cast back.
     */
    public ComposeLoadFunction(List list, String account, Set set, MutableState arg1, MutableState arg2,
            Function2 loader, State folder) {
        this.kind = 1;
        this.list = list;
        this.account = account;
        this.set = set;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.loader = loader;
        this.folder = folder;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        if (kind != 0) {
            LazyListScope listScope = (LazyListScope) p1;
            return ReaderKt.buildThreadItems(this.list, (String) this.account, this.set, this.arg1, this.arg2, (Function2) this.loader,
                    (State) this.folder, listScope);
        } else {
            // A null snooze time throws NullPointerException on unboxing.
            long snoozeTime = (Long) p1;
            return MailboxKt.snoozeSelected((ArrayList) this.list, this.set, (CoroutineScope) this.account, (EventSink) this.loader, this.arg1, this.arg2,
                    (G1_2) this.folder, snoozeTime);
        }
    }
}

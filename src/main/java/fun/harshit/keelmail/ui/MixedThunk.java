package fun.harshit.keelmail.ui;

import android.content.Context;

import fun.harshit.keelmail.data.Att;

import java.time.LocalDate;
import java.time.ZoneId;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.ContextScope;

// Five-value callback whose value types depend on kind.
public final class MixedThunk implements Function0 {
    public final Object fifth;

    public final Object first;

    public final Object fourth;

    public final int kind;

    public final Object second;

    public final Object third;

    /**
     * This constructor takes any kind with untyped values, and invoke casts them by kind. Note
     * that fifth is the first parameter here, so field names do not follow argument order.
     */
    public MixedThunk(Object fifth, Object first, Object second, Object third, State fourth, int kind) {
        this.kind = kind;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * This constructor fixes kind 1, draft discard.
     */
    public MixedThunk(CoroutineScope first, MutableState fifth, String second, MutableLongState third, Function1 fourth) {
        this.kind = 1;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * This constructor fixes kind 3, attachment download.
     */
    public MixedThunk(Att first, Context second, EventSink third, ContextScope fourth, MutableState fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2 and 4 can only come from the first constructor. A value whose type does not
        // match its kind throws ClassCastException here.
        switch (this.kind) {
            case 0:
                return AutomationUiKt.resetTemplateEditor((MutableState) fifth, (MutableState) first, (MutableState) second, (MutableState) third, (MutableState) fourth);
            case 1:
                return ComposeUiKt.discardDraft((CoroutineScope) first, (MutableState) fifth, (String) second, (MutableLongState) third, (Function1) fourth);
            case 2:
                return ReaderKt.toggleMute((String) fifth, (String) first, (EventSink) second, (Function0) third, (State) fourth);
            case 3:
                return ReaderKt.downloadAttachment((Att) first, (Context) second, (EventSink) third, (ContextScope) fourth, (MutableState) fifth);
        }
        // Kind 4 and any unmatched value submit a snooze time. They expect a LocalDate in first
        // and a ZoneId in second.
        return SheetsKt.submitSnoozeTime((Function1) fifth, (LocalDate) first, (ZoneId) second, (MutableIntState) third, (MutableIntState) fourth);
    }
}

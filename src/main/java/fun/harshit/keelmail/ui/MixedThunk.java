/*
 * Stores five untyped values plus a kind and, on invoke, casts them back to the parameter types of
 * one of five helpers: resetting the template editor, discarding a draft, toggling mute,
 * downloading an attachment or submitting a snooze time. Two constructors fix kind at 1 and 3 with
 * typed parameters. The remaining constructor takes kind explicitly and serves the other cases.
 */
package fun.harshit.keelmail.ui;

import H1.y2;

import P.f0_2;
import P.l1_2;

import android.content.Context;

import fun.harshit.keelmail.data.Att;

import java.time.LocalDate;
import java.time.ZoneId;

// Five-value callback whose value types depend on kind.
public final class MixedThunk implements X1.a_2 {
    public final Object fifth;

    public final Object first;

    public final Object fourth;

    public final int kind;

    public final Object second;

    public final Object third;

    /**
     * Used for kind 0, kind 2 and the snooze fallback; the caller must pass values whose runtime
     * types match the casts for the chosen kind, for example Strings in fifth and first for kind
     * 2.
     */
    public MixedThunk(Object fifth, Object first, Object second, Object third, l1_2 fourth, int kind) {
        this.kind = kind;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public MixedThunk(i2.w_2 first, P.h0_2 fifth, String second, f0_2 third, X1.c_2 fourth) {
        this.kind = 1;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public MixedThunk(Att first, Context second, y2 third, n2.c_2 fourth, P.h0_2 fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AutomationUiKt.resetTemplateEditor((P.h0_2) fifth, (P.h0_2) first, (P.h0_2) second, (P.h0_2) third, (P.h0_2) fourth);
            case 1:
                return ComposeUiKt.discardDraft((i2.w_2) first, (P.h0_2) fifth, (String) second, (f0_2) third, (X1.c_2) fourth);
            case 2:
                return ReaderKt.toggleMute((String) fifth, (String) first, (y2) second, (X1.a_2) third, (l1_2) fourth);
            case 3:
                return ReaderKt.downloadAttachment((Att) first, (Context) second, (y2) third, (n2.c_2) fourth, (P.h0_2) fifth);
        }
        // Any kind other than 0 to 3 submits a snooze time, reading fifth as the X1.c_2 target,
        // first as the LocalDate and second as the ZoneId.
        return SheetsKt.submitSnoozeTime((X1.c_2) fifth, (LocalDate) first, (ZoneId) second, (P.e0_2) third, (P.e0_2) fourth);
    }
}

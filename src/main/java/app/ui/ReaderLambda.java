/*
 * Stores the arguments of one of two composable calls and runs it when invoked with a composer and
 * an int. The first constructor sets tag 0, which leads to UiComponents.ClickableChip. The second
 * sets tag 1, which leads to ReaderKt.showMailWebView, and invoke returns that call's result.
 */
package app.ui;

import fun.harshit.keelmail.ui.ReaderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReaderLambda implements Function2 {
    public final int tag;
    public final String subject;
    public final Function0 onAction;
    public final boolean enabled;
    public final long timestamp;
    /**
     * state holds a b0.q_2 under tag 0 and a Function1 under tag 1, and invoke casts it to match.
     */
    public final Object state;
    public final int flags;

    public ReaderLambda(String str, Function0 clickAction, boolean z, long j, b0.q_2 modifier, int flags) {
        this.tag = 0;
        this.subject = str;
        this.onAction = clickAction;
        this.enabled = z;
        this.timestamp = j;
        this.state = modifier;
        this.flags = flags;
    }

    public ReaderLambda(String str, boolean z, long j, Function1 function1, Function0 clickAction, int flags) {
        this.tag = 1;
        this.subject = str;
        this.enabled = z;
        this.timestamp = j;
        this.state = function1;
        this.onAction = clickAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int tag = this.tag;
        P.m_2 composer = (P.m_2) obj;
        int i = ((Integer) obj2).intValue();

        switch (tag) {
            case 0:
                // Tag 0 ignores the incoming int and sends flags with its lowest bit set through
                // P.d_2.a0.
                UiComponents.ClickableChip(this.subject, this.onAction, this.enabled, this.timestamp, (b0.q_2) this.state, composer,
                    P.d_2.a0(this.flags | 1));
                return Unit.INSTANCE;
            default:
                // Tag 1 passes flags unchanged, together with the incoming int i.
                return ReaderKt.showMailWebView(this.subject, this.enabled, this.timestamp, (Function1) this.state, this.onAction,
                    this.flags, composer, i);
        }
    }
}

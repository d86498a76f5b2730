package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Linkify;

/**
 * Pairs a link span with a state. Both are set once here and never reassigned.
 */
public final class LinkSpanHolder {
    public final P.h0_2 state;
    public final Linkify.Span span;

    public LinkSpanHolder(P.h0_2 state, Linkify.Span span) {
        this.state = state;
        this.span = span;
    }
}

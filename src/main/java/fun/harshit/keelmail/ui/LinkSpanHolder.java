/*
 * Pairs a MutableState with a Linkify.Span as one immutable value, without logic of its own.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Linkify;
import androidx.compose.runtime.MutableState;

public final class LinkSpanHolder {
    public final MutableState state;
    public final Linkify.Span span;

    public LinkSpanHolder(MutableState state, Linkify.Span span) {
        this.state = state;
        this.span = span;
    }
}

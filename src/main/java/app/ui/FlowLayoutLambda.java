/*
 * Serves three callbacks picked by tag. Tag 0 places items row by row: first is a list of rows of
 * item indexes, second holds one int per row, third holds the items, and value is a gap added
 * after each item. Tag 1 passes text to ComposeUiKt.onEventTextChanged, and other tags pass a long
 * to ComposeUiKt.onEventDateSelected, together with the stored callback, date or state, and event.
 */
package app.ui;

import fun.harshit.keelmail.data.EventData;
import fun.harshit.keelmail.ui.ComposeUiKt;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlowLayoutLambda implements Function1 {
    public final int tag;
    public final Object first;
    public final Object second;
    public final int value;
    public final Object third;

    /**
     * This constructor always sets tag 1, so it only builds the text-changed callback.
     */
    public FlowLayoutLambda(Function1 first, ZonedDateTime second, int value, EventData third) {
        this.tag = 1;
        this.first = first;
        this.second = second;
        this.value = value;
        this.third = third;
    }

    public FlowLayoutLambda(Object first, Object second, Object third, int value, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (tag) {
            case 0:
                {
                    x0.V_2 placementScope = (x0.V_2) obj;
                    int rowIndex = 0;
                    int y = 0;
                    // y adds up each row's int from second, so rows stack: with row values 40 and
                    // 30, the second row starts at y 40 and a third row at 70.
                    for (Object row : (ArrayList) first) {
                        int nextRowIndex = rowIndex + 1;
                        if (rowIndex < 0) {
                            K1.r_2.S();
                            throw null;
                        }
                        Iterator iterator = ((List) row).iterator();
                        // x goes back to 0 at the start of every row.
                        int x = 0;
                        ArrayList rowHeights;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            rowHeights = (ArrayList) this.second;
                            if (!hasNext) {
                                break;
                            }
                            // Row entries are indexes into third, not the items themselves.
                            int itemIndex = ((Number) iterator.next()).intValue();
                            x0.W_2 placeable = (x0.W_2) ((ArrayList) this.third).get(itemIndex);
                            // Each item is centered vertically within its row.
                            x0.V_2.f(placementScope, placeable, x, (((Number) rowHeights.get(rowIndex)).intValue() - placeable.c) / 2 + y);
                            // With placeable.b of 50 and value 8, the items in a row land at x 0,
                            // 58 and 116.
                            x += placeable.b + this.value;
                        }
                        y += ((Number) rowHeights.get(rowIndex)).intValue();
                        rowIndex = nextRowIndex;
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String text = (String) obj;
                    ZonedDateTime dateTime = (ZonedDateTime) this.second;
                    int value = this.value;
                    return ComposeUiKt.onEventTextChanged((Function1) first, dateTime, value, (EventData) this.third, text);
                }
            default:
                {
                    // obj must be a boxed Long; anything else fails the cast, and null fails on
                    // unboxing.
                    long longValue = (Long) obj;
                    EventData event = (EventData) this.third;
                    int value = this.value;
                    return ComposeUiKt.onEventDateSelected((P.h0_2) first, (Function1) this.second, event, value, longValue);
                }
        }
    }
}

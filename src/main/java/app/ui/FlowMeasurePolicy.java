/*
 * Measures children and groups their indices into rows. A FlowMode is picked by comparing
 * per-child widths with the available width, expandedState records whether that mode is Grid or
 * Share, and each child is then measured at one shared cell width or freely. The largest c in each
 * row becomes its row height, the widest row gives the content width, and a FlowPlacement over
 * rows, heights, placeables and pixel spacing goes to measureScope.G with the final size.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Lays children out on one line, shared equally, in a grid or wrapped, depending on the available width. */
public final class FlowMeasurePolicy implements x0.L_2 {
    public final float spacing;
    public final P.h0_2 expandedState;

    public FlowMeasurePolicy(float spacing, P.h0_2 expandedState) {
        this.spacing = spacing;
        this.expandedState = expandedState;
    }

    @Override
    public final x0.M_2 g(x0.N_2 measureScope, List measurables, long constraints) {
        int spacingPx = measureScope.m(this.spacing);
        boolean hasFiniteWidth = U0.b_2.d(constraints);
        // naturalWidths keeps, in child order, what each measurable's T returns for
        // Integer.MAX_VALUE; every mode decision below uses these values, not the measured
        // placeables.
        ArrayList naturalWidths = new ArrayList<>(K1.s_2.W(measurables, 10));
        Iterator it = measurables.iterator();
        while (it.hasNext()) {
            naturalWidths.add(Integer.valueOf(((x0.K_2) it.next()).T(Integer.MAX_VALUE)));
        }
        int maxWidth;
        if (hasFiniteWidth) {
            maxWidth = U0.b_2.h(constraints);
        } else {
            int widthSum = K1.q_2.A0(naturalWidths);
            int gaps = naturalWidths.size() - 1;
            maxWidth = widthSum + (gaps < 0 ? 0 : gaps) * spacingPx;
        }
        FlowMode mode;
        chooseMode: {
            if (!naturalWidths.isEmpty()) {
                int widthSum = K1.q_2.A0(naturalWidths);
                // In the overflow case, Grid needs a small spread of widths and at least two
                // columns from computeSampleSize; otherwise the children wrap.
                if ((naturalWidths.size() - 1) * spacingPx + widthSum > maxWidth) {
                    if (ComposeScreens.isSmallSpread(naturalWidths) && ComposeScreens.computeSampleSize(naturalWidths, maxWidth, spacingPx) >= 2) {
                        mode = FlowMode.Grid;
                        break chooseMode;
                    }
                    mode = FlowMode.Wrap;
                    break chooseMode;
                }
            }
            // Reached when nothing overflows or there are no children. Two or three children with
            // a small spread share the width equally when the equal share is at least widest (0
            // when K1.q_2.r0 yields null): maxWidth 300 with spacing 8 gives three children (300 -
            // 16) / 3 = 94 each.
            int count = naturalWidths.size();
            if (2 <= count && count < 4 && ComposeScreens.isSmallSpread(naturalWidths)) {
                int itemCount = naturalWidths.size();
                int share;
                if (itemCount <= 0) {
                    share = maxWidth;
                } else {
                    share = (maxWidth - (itemCount - 1) * spacingPx) / itemCount;
                    if (share < 0) {
                        share = 0;
                    }
                }
                Integer widest = (Integer) K1.q_2.r0(naturalWidths);
                if (share >= (widest != null ? widest.intValue() : 0)) {
                    mode = FlowMode.Share;
                } else {
                    mode = FlowMode.OneLine;
                }
            } else {
                mode = FlowMode.OneLine;
            }
        }
        // expanded is true only for Grid and Share, and the state is written only when it differs,
        // so an unchanged mode causes no write.
        boolean expanded;
        if (mode != FlowMode.Grid && mode != FlowMode.Share) {
            expanded = false;
        } else {
            expanded = true;
        }
        P.h0_2 expandedState = this.expandedState;
        if (expanded != ((Boolean) expandedState.getValue()).booleanValue()) {
            expandedState.setValue(expanded);
        }
        // Ordinal 1 gives one column per child, ordinal 2 the count from computeSampleSize, and
        // any other ordinal 0 columns, which selects free measurement and the row filling below.
        int ordinal = mode.ordinal();
        int columns;
        if (ordinal != 1) {
            if (ordinal != 2) {
                columns = 0;
            } else {
                columns = ComposeScreens.computeSampleSize(naturalWidths, maxWidth, spacingPx);
            }
        } else {
            columns = measurables.size();
        }
        int cellWidth;
        if (columns > 0) {
            if (columns <= 0) {
                cellWidth = maxWidth;
            } else {
                // Cells split maxWidth after the gaps: 3 columns, maxWidth 300 and spacing 8 give
                // (300 - 16) / 3 = 94, clamped at 0 when the gaps alone exceed the width.
                cellWidth = (maxWidth - (columns - 1) * spacingPx) / columns;
                if (cellWidth < 0) {
                    cellWidth = 0;
                }
            }
        } else {
            cellWidth = 0;
        }
        ArrayList placeables = new ArrayList<>(K1.s_2.W(measurables, 10));
        Integer widestRow = null;
        int index = 0;
        for (Object item : measurables) {
            int nextIndex = index + 1;
            if (index < 0) {
                K1.r_2.S();
                throw null;
            }
            x0.K_2 measurable = (x0.K_2) item;
            x0.W_2 placeable;
            // With columns, every child gets cellWidth as both first arguments of T0.B_2.e, so all
            // cells match; otherwise the bound is the constraint's h value or Integer.MAX_VALUE.
            if (columns > 0) {
                placeable = measurable.b(T0.B_2.e(cellWidth, cellWidth, 0, 12));
            } else {
                placeable = measurable.b(T0.B_2.e(0, hasFiniteWidth ? U0.b_2.h(constraints) : Integer.MAX_VALUE, 0, 13));
            }
            placeables.add(placeable);
            index = nextIndex;
        }
        // Each row holds the indices of its placeables.
        ArrayList rows = new ArrayList<>();
        if (columns > 0) {
            // The child indices from c2.g_2(0, size - 1, 1) are split by K1.q_2.d0 into groups of
            // columns, and each group becomes one row.
            Iterator chunks = K1.q_2.d0(new c2.g_2(0, placeables.size() - 1, 1), columns).iterator();
            while (chunks.hasNext()) {
                rows.add((List) chunks.next());
            }
        } else {
            ArrayList row = new ArrayList<>();
            int position = 0;
            int rowWidth = 0;
            for (Object item : placeables) {
                int nextPosition = position + 1;
                if (position < 0) {
                    K1.r_2.S();
                    throw null;
                }
                x0.W_2 placeable = (x0.W_2) item;
                // A new row starts only in Wrap mode, only when the current row is non-empty and
                // the child plus one spacing would pass maxWidth: at maxWidth 100 and spacing 8,
                // children with b 60 and 40 need 60 + 48 = 108, so the second starts a new row. In
                // OneLine mode every child stays in one row.
                int addedWidth = row.isEmpty() ? placeable.b : placeable.b + spacingPx;
                if (!row.isEmpty() && mode == FlowMode.Wrap && addedWidth + rowWidth > maxWidth) {
                    rows.add(row);
                    row = new ArrayList<>();
                    rowWidth = 0;
                }
                row.add(Integer.valueOf(position));
                rowWidth += row.size() == 1 ? placeable.b : placeable.b + spacingPx;
                position = nextPosition;
            }
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }
        ArrayList rowHeights = new ArrayList<>(K1.s_2.W(rows, 10));
        for (Object rowItem : rows) {
            Iterator cells = ((List) rowItem).iterator();
            if (!cells.hasNext()) {
                throw new NoSuchElementException();
            }
            int rowHeight = ((x0.W_2) placeables.get(((Number) cells.next()).intValue())).c;
            while (cells.hasNext()) {
                int cellHeight = ((x0.W_2) placeables.get(((Number) cells.next()).intValue())).c;
                if (rowHeight < cellHeight) {
                    rowHeight = cellHeight;
                }
            }
            rowHeights.add(Integer.valueOf(rowHeight));
        }
        int totalHeight = K1.q_2.A0(rowHeights);
        Iterator rowIterator = rows.iterator();
        // widestRow is the largest sum of b values plus that row's gaps; it stays null when there
        // are no rows, so contentWidth becomes 0.
        if (rowIterator.hasNext()) {
            List firstRow = (List) rowIterator.next();
            Iterator cells = firstRow.iterator();
            int width = 0;
            while (cells.hasNext()) {
                width += ((x0.W_2) placeables.get(((Number) cells.next()).intValue())).b;
            }
            widestRow = (firstRow.size() - 1) * spacingPx + width;
            while (rowIterator.hasNext()) {
                List row = (List) rowIterator.next();
                Iterator rowCells = row.iterator();
                int rowContentWidth = 0;
                while (rowCells.hasNext()) {
                    rowContentWidth += ((x0.W_2) placeables.get(((Number) rowCells.next()).intValue())).b;
                }
                Integer rowWidth = (row.size() - 1) * spacingPx + rowContentWidth;
                if (widestRow.compareTo(rowWidth) < 0) {
                    widestRow = rowWidth;
                }
            }
        }
        int contentWidth = widestRow != null ? widestRow.intValue() : 0;
        // With a finite width the layout takes the full constraint width, even when the rows are
        // narrower.
        int layoutWidth = hasFiniteWidth ? U0.b_2.h(constraints) : contentWidth;
        FlowPlacement placement = new FlowPlacement(rows, rowHeights, placeables, spacingPx, 0);
        return measureScope.G(layoutWidth, totalHeight, K1.A_2.b, placement);
    }
}

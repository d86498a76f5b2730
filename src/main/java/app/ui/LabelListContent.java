/*
 * Renders one entry of an indexed label list as Text, given the index, a selected flag, the
 * Composer and change flags. The label is the second element of the Pair at that index. Selection
 * switches the colour from inkSecondary to accent and the weight to bold.
 */
package app.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class LabelListContent implements Function4 {
    public final List labels;

    public LabelListContent(List list) {
        this.labels = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = ((Number) obj).intValue();
        boolean selected = (Boolean) obj2;
        Composer composer = (Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        int dirty;
        // When the caller gave no change info for the index (bits 1 and 2 clear), the composer is
        // asked: 4 means changed and 2 means the same. Bits 32 and 16 are derived the same way for
        // selected.
        if ((changedFlags & 6) == 0) {
            dirty = (((ComposerImpl) composer).changed(intValue) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        ComposerImpl skippingComposer;
        // Example: flags 128 with index and selected both unchanged give 128|2|16 = 146, and 146 &
        // 147 = 146, so a skipping composer skips. A changed index gives 148, and 148 & 147 = 144,
        // so the text is redrawn.
        if ((((changedFlags & 48) == 0 ? dirty | (((ComposerImpl) composer).changed(selected) ? 32 : 16) : dirty) & 147) == 146
                && (skippingComposer = (ComposerImpl) composer).getSkipping()) {
            skippingComposer.skipToGroupEnd();
        } else {
            // An index outside the list throws from List.get.
            String str = (String) ((Pair) this.labels.get(intValue)).getSecond();
            TextStyle textStyle = ComposeScreens.typography().getBodySmall();
            long color = selected ? AppContext.current().accent : AppContext.current().inkSecondary;
            FontWeight fontWeight;
            if (selected) {
                fontWeight = FontWeight.Bold;
            } else {
                fontWeight = null;
            }
            // Centered, single line, ellipsized
            TextKt.Text(str, null, color, 0L, null, fontWeight, null, 0L, null, new TextAlign(3), 0L, 2, false, 1, 0, null, textStyle, composer, 0, 3120, 54746);
        }
        return Unit.INSTANCE;
    }
}

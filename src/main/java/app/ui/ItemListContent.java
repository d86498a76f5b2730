/*
 * Emits one Material 3 DropdownMenuItem per ListItemModel in the list, in list order; the first
 * invoke argument is not read. For each entry it picks an optional side slot from the icon or the
 * symbol, places it leading or trailing according to showTrailing, and remembers a click handler
 * tied to onSelect and that entry. An empty list emits nothing.
 */
package app.ui;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ItemListContent implements Function3 {
    public final List items;
    public final boolean showTrailing;
    public final Function0 onSelect;

    public ItemListContent(List list, boolean z, Function0 onSelect) {
        this.items = list;
        this.showTrailing = z;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        {
            Composer composer = (Composer) obj2;
            ComposerImpl skippingComposer;
            // Flags masked by 17 equal 16 only when bit 4 is set and the low force bit is clear.
            // The body is skipped only then, and only while the composer is skipping.
            if ((((Number) obj3).intValue() & 17) == 16 && (skippingComposer = (ComposerImpl) composer).getSkipping()) {
                skippingComposer.skipToGroupEnd();
            } else {
                java.util.Iterator iterator = ((Iterable) this.items).iterator();
                while (iterator.hasNext()) {
                    ListItemModel listItemModel = (ListItemModel) iterator.next();
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    ComposableLambda contentBuilder;
                    // An icon wins over a symbol, so an entry carrying both gets ItemSlotLambda
                    // kind 1. Each branch opens a replace group with its own key, and the empty
                    // branch still opens and closes one, so Compose can tell branches apart when
                    // an entry switches between them.
                    if (listItemModel.icon != null) {
                        composerImpl.startReplaceGroup(-1108248193);
                        contentBuilder = ComposableLambdaKt.rememberComposableLambda(-1461600983, new ItemSlotLambda(listItemModel, 1), composerImpl);
                        composerImpl.end(false);
                    } else if (listItemModel.symbol != null) {
                        composerImpl.startReplaceGroup(-1108244175);
                        contentBuilder = ComposableLambdaKt.rememberComposableLambda(1176673234, new ItemSlotLambda(listItemModel, 2), composerImpl);
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(4234261);
                        composerImpl.end(false);
                        contentBuilder = null;
                    }
                    // The side slot goes to the trailing position when showTrailing is set, else to the leading one
                    ComposableLambda leading = this.showTrailing ? null : contentBuilder;
                    ComposableLambda trailing = this.showTrailing ? contentBuilder : null;
                    // This lambda fills DropdownMenuItem's text slot, which is the first argument
                    // of the call below.
                    ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-1655477166, new ItemSlotLambda(listItemModel, 0), composer);
                    Modifier modifier = PaddingKt.padding(Modifier.Companion, Spacing.itemPadding, 0.0F, 2);
                    composerImpl.startReplaceGroup(-1108236218);
                    Function0 onSelect = this.onSelect;
                    // The handler is rebuilt only when onSelect or the entry differs from the last
                    // composition, or when nothing has been remembered yet. Otherwise the same
                    // ClickHandler is reused, which keeps onClick stable.
                    boolean changed = composerImpl.changed(onSelect) | composerImpl.changed(listItemModel);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ClickHandler(onSelect, 1, listItemModel);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    composerImpl.end(false);
                    AndroidMenu_androidKt.DropdownMenuItem(composableLambda, onClick, modifier, leading, trailing, false, null, null, null, composerImpl, 6, 480);
                }
            }
            return Unit.INSTANCE;
        }
    }
}

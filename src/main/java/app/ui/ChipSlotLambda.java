/*
 * Supplies three slot contents for a mail item, picked by the index fixed at construction: 0 draws
 * the title, 1 draws the icon, and any other index draws the subtitle. Each branch reads the
 * shared MailItemConfig and the AppContext singleton for colors and typography. Each branch also
 * skips to the group end instead of drawing when the changed bits in the second argument equal 2
 * and the composer is skipping.
 */
package app.ui;

import base.Unit;
import functions.ContentFunction;
import material.TextComponent;
import runtime.ComposerImpl;
import runtime.Composer2;

public final class ChipSlotLambda implements ContentFunction {
    public final int index;
    public final MailItemConfig config;

    public ChipSlotLambda(MailItemConfig config, int i) {
        this.index = i;
        this.config = config;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any index other than 0 or 1, negative ones included, falls to the subtitle branch.
        switch (this.index) {
            case 0:
                    // The branch draws unless both conditions hold: the low two bits of obj2 equal
                    // 2, and the composer reports skipping. For example, obj2 = 6 gives 6 & 3 = 2,
                    // so with skipping on, control reaches skipToGroupEnd instead.
                    if ((((Number) obj2).intValue() & 3) != 2 || !((ComposerImpl) ((Composer2) obj)).getSkipping()) {
                        MailItemConfig item = this.config;
                        // The title color follows dismissible: the accent color when it is true,
                        // the regular text color otherwise.
                        TextComponent.text(
                                item.title,
                                null,
                                item.dismissible ? AppContext.getInstance().accentColor : AppContext.getInstance().textColor,
                                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                AppContext.getInstance().typography.body, ((Composer2)obj), 0, 0, 65530);
                        break;
                    }
                    ((ComposerImpl)((Composer2)obj)).skipToGroupEnd();
                    break;
            case 1:
                if ((((Number)obj2).intValue() & 3) != 2 || !((ComposerImpl)((Composer2)obj)).getSkipping()) {
                    MailItemConfig item = this.config;
                    // The same dismissible rule picks the icon tint, choosing between the accent
                    // color and the icon color.
                    long selectedColor = (item.dismissible ? (AppContext.getInstance().accentColor) : (AppContext.getInstance().iconColor));
                    ComposeScreens.icon(item.shape, null, null, selectedColor, IconDefaults.size, ((Composer2)obj), 48, 4);
                    break;
                }
                ((ComposerImpl)((Composer2)obj)).skipToGroupEnd();
                break;
            default:
                if ((((Number)obj2).intValue() & 3) != 2 || !((ComposerImpl)((Composer2)obj)).getSkipping()) {
                    MailItemConfig item = this.config;
                    // Unlike the title and icon branches, the subtitle takes no color from
                    // AppContext or from the dismissible flag.
                    TextComponent.text(
                            item.subtitle,
                            null,
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            AppContext.getInstance().typography.body, ((Composer2)obj), 0, 0, 65534);
                    break;
                }
                ((ComposerImpl)((Composer2)obj)).skipToGroupEnd();
                break;
        }
        return Unit.INSTANCE;
    }
}

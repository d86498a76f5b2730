/*
 * Routes a single argument to one of thirty static helpers, selected by a number fixed at
 * construction. The helpers cover folder and identity formatting, match-value handlers, JSON
 * builder configuration, text and ICS helpers, SQL placeholders and AutoStore cursor readers. Each
 * case casts the argument to the type its helper takes, so the selector and argument type must be
 * chosen together. A mismatch throws ClassCastException from the cast.
 */
package fun.harshit.keelmail;

import fun.harshit.keelmail.core.Entities;
import fun.harshit.keelmail.core.FlowJson;
import fun.harshit.keelmail.core.HtmlSanitizer;
import fun.harshit.keelmail.core.HtmlText;
import fun.harshit.keelmail.core.Ics;
import fun.harshit.keelmail.core.Jwz;
import fun.harshit.keelmail.core.MailAddress;
import fun.harshit.keelmail.core.ReplyBuilder;
import fun.harshit.keelmail.core.RichText;
import fun.harshit.keelmail.core.RuleCodec;
import fun.harshit.keelmail.core.Sql;
import fun.harshit.keelmail.core.Template;
import fun.harshit.keelmail.core.Unsubscribe;
import fun.harshit.keelmail.data.AutoStore;

/** Single-argument dispatcher: calls the function picked by selector. */
public final class ToolRouter implements X1.c_2 {
    /**
     * The selector is the only state and never changes after construction.
     */
    public final int selector;

    public ToolRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return MailTools.folderLine((fun.harshit.keelmail.data.Folder) obj);
            case 1:
                // Cases 1, 8, 9, 13, 22, 23 and 24 take a String; a null passes the cast and
                // reaches the helper as null.
                return MailTools.identity((String) obj);
            case 2:
                return ToolKit.toolName((Tool) obj);
            case 3:
                // Cases 3, 6, 7, 11, 14 to 20 and 25 expect a matching.MatchValue; passing a plain
                // String to any of them fails the cast.
                return Entities.decodeMatch((matching.MatchValue) obj);
            case 4:
                // Cases 4, 5 and 21 take a JsonBuilder and hand it to a configuration helper.
                return FlowJson.parserConfig((kotlinx.serialization.json.JsonBuilder) obj);
            case 5:
                return FlowJson.outConfig((kotlinx.serialization.json.JsonBuilder) obj);
            case 6:
                return HtmlSanitizer.sanitizeMatch((matching.MatchValue) obj);
            case 7:
                return HtmlSanitizer.sanitizeMatchAlt((matching.MatchValue) obj);
            case 8:
                return HtmlText.trimText((String) obj);
            case 9:
                return Ics.foldLine((String) obj);
            case 10:
                return Ics.attendeeLabel((fun.harshit.keelmail.core.IcsAttendee) obj);
            case 11:
                return Jwz.extractReference((matching.MatchValue) obj);
            case 12:
                return MailAddress.Companion.formatAddress((fun.harshit.keelmail.core.MailAddress) obj);
            case 13:
                return ReplyBuilder.quoteLine((String) obj);
            case 14:
                return RichText.linkHtml((matching.MatchValue) obj);
            case 15:
                return RichText.emphasisText((matching.MatchValue) obj);
            case 16:
                return RichText.wrapGroupOneText((matching.MatchValue) obj);
            case 17:
                return RichText.plainLinkText((matching.MatchValue) obj);
            case 18:
                return RichText.plainBoldText((matching.MatchValue) obj);
            case 19:
                return RichText.plainItalicText((matching.MatchValue) obj);
            case 20:
                return RichText.matchRange((matching.MatchValue) obj);
            case 21:
                return RuleCodec.configureJson((kotlinx.serialization.json.JsonBuilder) obj);
            case 22:
                return Sql.questionMark((String) obj);
            case 23:
                return Sql.questionMarkAlt((String) obj);
            case 24:
                return Template.capitalize((String) obj);
            case 25:
                return Unsubscribe.extractAngleGroup((matching.MatchValue) obj);
            case 26:
                // Cases 26 to 28 and the default hand an android.database.Cursor to AutoStore
                // readers; this method neither moves nor closes it.
                return AutoStore.logRowOf((android.database.Cursor) obj);
            case 27:
                return AutoStore.lastSendToOf((android.database.Cursor) obj);
            case 28:
                return AutoStore.rulesRowOf((android.database.Cursor) obj);
            // Any selector above 28 or below 0 lands here, so an unknown number reads a cursor
            // instead of failing.
            default:
                return AutoStore.alwaysOne((android.database.Cursor) obj);
        }
    }
}

/*
 * Forwards a context and JSON arguments to one of thirty MailTools handlers, chosen by a selector
 * set at construction, and returns whatever the handler returns.
 */
package fun.harshit.keelmail;

import android.content.Context;

/** Calls the MailTools handler picked by selector with a context and JSON arguments. */
public final class MailToolRouter implements X1.e_2 {
    /**
     * Set once in the constructor, so an instance always reaches the same handler. Reordering the
     * cases changes which handler every existing selector value reaches.
     */
    public final int selector;

    public MailToolRouter(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast before the switch, so a wrong argument type throws
        // ClassCastException for every selector before any handler runs. A null passes both casts.
        Context ctx = (Context) obj;
        kotlinx.serialization.json.JsonObject args = (kotlinx.serialization.json.JsonObject) obj2;
        switch (selector) {
            case 0:
                return MailTools.statusText(ctx, args);
            case 1:
                return MailTools.attachmentList(ctx, args);
            case 2:
                return MailTools.composeDraft(ctx, args);
            case 3:
                return MailTools.replyDraft(ctx, args);
            case 4:
                return MailTools.forwardDraft(ctx, args);
            case 5:
                return MailTools.draftList(ctx, args);
            case 6:
                return MailTools.sendDraft(ctx, args);
            case 7:
                return MailTools.deleteDraft(ctx, args);
            case 8:
                return MailTools.outboxList(ctx, args);
            case 9:
                return MailTools.cancelOutbox(ctx, args);
            case 10:
                return MailTools.markRead(ctx, args);
            case 11:
                return MailTools.accountList(ctx, args);
            case 12:
                return MailTools.starMessages(ctx, args);
            case 13:
                return MailTools.archiveMessages(ctx, args);
            case 14:
                return MailTools.moveMessages(ctx, args);
            case 15:
                return MailTools.spamMessages(ctx, args);
            case 16:
                return MailTools.trashMessages(ctx, args);
            case 17:
                return MailTools.snoozeMessages(ctx, args);
            case 18:
                return MailTools.unsnoozeMessages(ctx, args);
            case 19:
                return MailTools.muteThread(ctx, args);
            case 20:
                return MailTools.syncNow(ctx, args);
            case 21:
                return MailTools.sentInvites(ctx, args);
            case 22:
                return MailTools.accountUnreadList(ctx, args);
            case 23:
                return MailTools.inviteDetails(ctx, args);
            case 24:
                return MailTools.automationList(ctx, args);
            case 25:
                return MailTools.enableAutomation(ctx, args);
            case 26:
                return MailTools.disableAutomation(ctx, args);
            case 27:
                return MailTools.dryRunAutomation(ctx, args);
            case 28:
                return MailTools.fireAutomation(ctx, args);
            // Selectors outside 0 to 28, negatives included, fall through to the automation log,
            // so a bad selector yields a log result instead of an error.
            default:
                return MailTools.automationLog(ctx, args);
        }
    }
}

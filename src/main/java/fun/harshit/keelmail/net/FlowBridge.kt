package `fun`.harshit.keelmail.net

import android.content.Intent
import `fun`.harshit.keelmail.core.FlowJson
import `fun`.harshit.keelmail.core.MailFacts
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.FlowSub
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

/**
 * Delivers Flow triggers to the apps that subscribed through FlowProvider: a broadcast of
 * the subscription's action, sent to the subscribing package only, with the event JSON
 * (FlowJson.event) under "json".
 */
object FlowBridge {

    fun emit(subs: List<FlowSub>, trigger: String, json: String) {
        for (s in subs) if (s.trigger == trigger) {
            MailStore.context.sendBroadcast(Intent(s.action).setPackage(s.pkg).putExtra("json", json))
        }
    }

    /** mail_received with the fields FlowJson.describe lists for it. */
    fun emitMail(subs: List<FlowSub>, acc: Account, facts: MailFacts, msg: Msg) =
        emit(subs, "mail_received", FlowJson.event("mail_received", System.currentTimeMillis(), mapOf(
            "messageId" to msg.id, "account" to acc.email, "folder" to facts.folderRole,
            "from" to facts.fromEmail, "fromName" to facts.fromName, "to" to facts.to.joinToString(", "),
            "subject" to facts.subject, "hasAttachment" to facts.hasAttachment,
            "isReply" to (facts.inReplyTo != null), "fromList" to (facts.listId != null),
            "dateMs" to facts.dateMs, "threadKey" to facts.threadKey)))
}

/*
 * Runs an enabled account's auto-reply over a batch of new messages. Each message is decided with
 * the sender's last reply time and the past hour's reply count, and each Reply decision queues a
 * verbatim reply to the sender in the outbox and records it.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.AutoReplyDecision
import `fun`.harshit.keelmail.core.AutoReplyRules
import `fun`.harshit.keelmail.core.IncomingMail
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.NewMessage
import `fun`.harshit.keelmail.work.OutboxService

/**
 * The account's local auto-reply ("out of office"): each new inbox message goes through
 * [AutoReplyRules.decide] with the account's [Account.autoReply] settings and the reply ledger,
 * and a reply is queued in the outbox and recorded.
 */
object AutoReplyEngine {
    /**
     * One hour in milliseconds, the window for counting recent auto-replies.
     */
    private const val HOUR_MS = 3_600_000L

    fun process(acc: Account, msgs: List<NewMessage>) {
        val cfg = acc.autoReply
        if (!cfg.enabled) return
        val own = MailStore.identities(acc.id).map { it.address } + acc.email
        for (m in msgs) {
            // Taken per message, so the one-hour window moves as the batch is processed.
            val now = System.currentTimeMillis()
            val mail = IncomingMail(m.fromAddr, MailAddress.parseList(m.to).map { it.email },
                MailAddress.parseList(m.cc).map { it.email }, m.extraHeaders, m.dateMs, m.subject, m.messageId, m.refs)
            val decision = AutoReplyRules.decide(cfg, MailPrefs.autoReplyKill, mail, own,
                MailStore.lastAutoReplyTo(acc.id, m.fromAddr), MailStore.autoRepliesSince(acc.id, now - HOUR_MS), now)
            if (decision != AutoReplyDecision.Reply) continue
            // The identity id is null when the account has no default identity.
            val data = ComposeData(acc.id, MailStore.defaultIdentity(acc.id)?.id, to = listOf(m.fromAddr),
                subject = AutoReplyRules.replySubject(cfg, mail), body = cfg.body, verbatim = true,
                headers = AutoReplyRules.replyHeaders(mail))
            OutboxService.submit(MailStore.context, data)
            // Recorded before the next message is decided, so later lookups in the same batch
            // include this reply.
            MailStore.recordAutoReply(acc.id, m.fromAddr, now)
        }
    }
}

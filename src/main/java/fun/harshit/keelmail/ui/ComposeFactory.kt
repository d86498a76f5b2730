package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.ComposeEdit
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.HtmlText
import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.LinkTarget
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.ReplyBuilder
import `fun`.harshit.keelmail.core.Subject
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.net.ensureAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Builds a ready-to-render [ComposeData] from any entry point: reply,
 * reply-all, forward, a draft, a `mailto:` link, or a blank message.
 *
 * Replies and forwards start with blank lines for the new text, then the
 * signature, then the quoted or forwarded text — i.e. the signature sits
 * above the quoted history.
 */
object ComposeFactory {

    /**
     * Identity used to send mail to the given recipients: an identity the mail
     * was addressed to if one exists, otherwise the account's default, then the
     * first enabled account's default, otherwise the first identity at all.
     * Returns null only when there is no identity.
     */
    fun pickIdentity(accountId: String?, hint: List<MailAddress> = emptyList()): Identity? {
        val all = MailStore.identities()
        // Non-local return: the first recipient, in list order, whose address matches an identity
        // (ignoring case) wins over any default.
        hint.forEach { a -> all.firstOrNull { it.address.equals(a.email, true) }?.let { return it } }
        accountId?.let { MailStore.defaultIdentity(it) }?.let { return it }
        // Reached when there is no matching recipient, or the account has no default identity.
        return MailStore.accounts().firstOrNull { it.enabled }?.let { MailStore.defaultIdentity(it.id) } ?: all.firstOrNull()
    }

    fun sigBlock(i: Identity?): String = ComposeEdit.sigBlock(i?.signature ?: "")

    /** Plain text of a message, downloading its body first if it isn't stored yet. */
    suspend fun textOf(m: Msg): String {
        // A failed download is swallowed; whatever body is stored is still read.
        if (m.bodyState == 0) runCatching { SyncEngine.ensureBody(m.id) }
        val (text, html) = withContext(Dispatchers.IO) { MailStore.readBody(m.id) }
        // Stored plain text is preferred; HTML is converted only when there is no text, and a
        // missing body gives an empty quote.
        return text ?: html?.let(HtmlText::toPlain) ?: ""
    }

    suspend fun forward(m: Msg): ComposeStart? = withContext(Dispatchers.IO) {
        val id = pickIdentity(m.accountId, m.toList) ?: return@withContext null
        val fwd = ReplyBuilder.forwardHeader(m.from, m.toList, m.subject, Fmt.full(m.dateMs))
        val sig = sigBlock(id)
        ComposeStart(
            ComposeData(
                accountId = id.accountId,
                identityId = id.id,
                subject = Subject.forward(m.subject),
                body = buildString {
                    append('\n')
                    if (sig.isNotEmpty()) { append('\n').append(sig).append('\n') }
                    append('\n').append(fwd).append('\n').append(textOf(m))
                },
            ),
            forwardFrom = m.id,
        )
    }

    /** A blank message pre-seeded with recipients/subject — e.g. from a `mailto:`. */
    /** The forwarded message's attachments, downloaded when needed and copied into the draft's directory [k]. */
    suspend fun forwardAttachments(k: String, msgId: Long): List<AttRef> =
        MailStore.attachments(msgId).mapNotNull { a ->
            val src = SyncEngine.ensureAttachment(a) ?: return@mapNotNull null
            val out = File(MailStore.composeDir(k), src.name)
            src.copyTo(out, overwrite = true)
            AttRef(out.absolutePath, a.filename, a.mime, out.length())
        }

    fun fresh(
        accountId: String?,
        to: List<MailAddress> = emptyList(),
        cc: List<MailAddress> = emptyList(),
        bcc: List<MailAddress> = emptyList(),
        subject: String = "",
        body: String = "",
    ): ComposeStart? {
        val id = pickIdentity(accountId) ?: return null
        val sig = sigBlock(id)
        // The signature follows the given body after a blank line; with no signature the body is
        // kept as is.
        return ComposeStart(
            ComposeData(
                accountId = id.accountId,
                identityId = id.id,
                to = to.map { it.format() },
                cc = cc.map { it.format() },
                bcc = bcc.map { it.format() },
                subject = subject,
                body = if (sig.isEmpty()) body else body + "\n\n" + sig,
            )
        )
    }

    /** Resume a saved draft: its stored payload with the draft id set, or null if missing or unreadable. */
    fun fromDraft(id: Long): ComposeStart? {
        val row = MailStore.draft(id) ?: return null
        return runCatching {
            // An unreadable payload yields null rather than throwing; the row's id replaces any
            // draftId stored in the payload.
            val data = MailStore.json.decodeFromString<ComposeData>(row.payload)
            ComposeStart(data.copy(draftId = row.id))
        }.getOrNull()
    }

    /** A compose request from a `mailto:` link, resolved against the given (or any) account. */
    fun fromLink(t: LinkTarget.Compose, accountId: String?): ComposeStart? =
        fresh(accountId, t.to, t.cc, t.bcc, t.subject, t.body)

    /**
     * A fresh event: starts on the hour, two hours ahead of the current hour,
     * is an hour long, in the device's own zone.
     */
    fun newEvent(accountDomain: String): EventData {
        val zone = ZoneId.systemDefault()
        // Two hours are added before truncating to the hour, so at 14:37 the event runs 16:00 to
        // 17:00, between 61 and 120 minutes ahead.
        val start = ZonedDateTime.now(zone).plusHours(2).withMinute(0).withSecond(0).withNano(0)
        return EventData(
            uid = Ics.newUid(accountDomain),
            sequence = 0,
            title = "",
            startMs = start.toInstant().toEpochMilli(),
            endMs = start.plusHours(1).toInstant().toEpochMilli(),
            zoneId = zone.id,
        )
    }

    suspend fun reply(m: Msg, all: Boolean): ComposeStart? = withContext(Dispatchers.IO) {
        // Both identity addresses and account emails count as the user's own.
        val own = MailStore.identities().map { it.address } + MailStore.accounts().map { it.email }
        // Cc addresses also count towards picking the identity, unlike forward, which looks only
        // at To.
        val id = pickIdentity(m.accountId, m.toList + m.ccList) ?: return@withContext null
        val r = ReplyBuilder.recipients(m.from, m.replyToList, m.toList, m.ccList, own, all)
        val attrib = ReplyBuilder.attribution(m.from, Fmt.full(m.dateMs))
        val quoted = attrib + "\n" + ReplyBuilder.quotePlain(textOf(m))
        val sig = sigBlock(id)
        // Stored references come first and this message's own id last; distinct keeps the first
        // occurrence, so refs [a, b] plus id c give <a>, <b>, <c>, and a c already in refs is not
        // added twice.
        val refs = (MailStore.refsOf(m.id) + listOfNotNull(m.messageId)).distinct().map { "<$it>" }
        ComposeStart(
            ComposeData(
                accountId = id.accountId,
                identityId = id.id,
                to = r.to.map { it.format() },
                cc = r.cc.map { it.format() },
                bcc = emptyList(),
                subject = Subject.reply(m.subject),
                body = buildString {
                    // With signature S the body starts "\n\nS\n\n" before the quote; without one
                    // it starts "\n\n", leaving a blank line to type on.
                    append('\n')
                    if (sig.isNotEmpty()) { append('\n').append(sig).append('\n') }
                    append('\n').append(quoted)
                },
                inReplyTo = m.messageId?.let { "<$it>" },
                references = refs,
                replyToMsgId = m.id,
            )
        )
    }
}

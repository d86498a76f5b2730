/*
 * Sends a composed message over SMTP and then does local bookkeeping. send checks the account,
 * validation, identity and credentials, builds the MIME message, can ask SentCheck whether it
 * already sits in Sent, and transmits it through a MailSessions transport. Each failure up to
 * transmission becomes a SendException marked permanent or not. Afterwards, inside runCatching, it
 * queues a Sent append, marks the replied-to message answered, touches recipients and stores any
 * event.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.auth.Credentials
import `fun`.harshit.keelmail.core.Providers
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.SentCopy
import `fun`.harshit.keelmail.mime.MimeBuilder

import jakarta.mail.AuthenticationFailedException
import jakarta.mail.SendFailedException

import java.io.File
import java.util.UUID

object Sender {

    /**
     * Queue the exact bytes we sent for an append to the Sent folder.
     */
    private fun queueSentCopy(accountId: String, bytes: ByteArray) {
        val store = MailStore
        // Without a folder whose role is sent there is nowhere to append, so the copy is dropped
        // and nothing is written to disk.
        val sent = store.folderByRole(accountId, "sent") ?: return
        val dir = File(store.context.filesDir, "mail/outbox/sent").apply { mkdirs() }
        // A random UUID name gives each send its own file; the queued op carries that file's
        // absolute path, not the bytes.
        val file = File(dir, "${UUID.randomUUID()}.eml")
        file.writeBytes(bytes)
        store.enqueueOp(
            accountId = accountId,
            folderPath = sent.path,
            uid = 0,
            type = "append",
            arg = file.absolutePath,
        )
    }

    /**
     * Send a message described by a [ComposeData] snapshot over SMTP. Failures
     * surface as [SendException]. With [verifyDuplicate] set and a [ComposeData.messageId],
     * a message already found in the Sent folder is not sent again.
     */
    fun send(data: ComposeData, verifyDuplicate: Boolean = false) {
        val store = MailStore

        val account = store.account(data.accountId)
            ?: throw SendException("The account no longer exists.", permanent = true)

        Composer.validate(data)?.let { problem ->
            throw SendException(problem, permanent = true)
        }

        // Uses the identity named by identityId if it still belongs to the account, else the
        // account default; an unknown identityId falls back instead of failing.
        val identity = (data.identityId?.let { id -> store.identities(account.id).firstOrNull { it.id == id } })
            ?: store.defaultIdentity(account.id)
            ?: throw SendException("The account has no sender identity.", permanent = true)

        // Credential failures are reported as permanent, with fallback text when the exception has
        // no message.
        val credential = try {
            Credentials.forAccount(account)
        } catch (t: Exception) {
            throw SendException(t.message ?: "Not signed in", permanent = true, cause = t)
        }

        val smtpSession = MailSessions.smtpSession(account, credential)

        val outgoing = Composer.toOutgoing(data, account, identity)

        val message = try {
            MimeBuilder.build(smtpSession, outgoing)
        } catch (t: Exception) {
            throw SendException("The message could not be built: " + t.message, permanent = true, cause = t)
        }

        // The probe runs only when asked and an id exists; a match skips transmission and the Sent
        // copy, but the answered flag, contacts and event still get recorded.
        val skipSend = verifyDuplicate && data.messageId != null && SentCheck.alreadySent(account, data.messageId)

        if (!skipSend) {
            try {
                val transport = MailSessions.connectTransport(account, smtpSession, credential)
                try {
                    transport.sendMessage(message, message.allRecipients)
                } finally {
                    // Closing is best-effort, so a close error cannot replace the outcome of
                    // sendMessage.
                    runCatching { transport.close() }
                }
            } catch (t: AuthenticationFailedException) {
                throw SendException(MailSessions.explain(t, account), permanent = true, cause = t)
            } catch (t: SendFailedException) {
                val invalid = t.invalidAddresses ?: emptyArray()
                // Permanent only when the server named the rejected addresses.
                val retriable = invalid.isNotEmpty()
                throw SendException(
                    if (retriable)
                        "The server rejected an address: " + invalid.joinToString { it.toString() }
                    else MailSessions.explain(t, account),
                    permanent = retriable,
                    cause = t,
                )
            } catch (t: Exception) {
                // Any other failure, including connection errors, is not permanent.
                throw SendException(MailSessions.explain(t, account), permanent = false, cause = t)
            }
        }

        // Bookkeeping after the send; a failure here must not fail a message that already went out.
        runCatching {
            // A copy is queued only for mail that actually went out, and only when the account
            // asks for an append or the provider does not save sent mail itself; the bytes come
            // from the built message, so they match what was transmitted.
            if (!skipSend && data.kind == "mail" && (account.sentCopy == SentCopy.APPEND || !Providers.byId(account.provider).serverSavesSent)) {
                queueSentCopy(account.id, MimeBuilder.toBytes(message))
            }

            val sourceId = data.replyToMsgId
            if (sourceId != null) {
                val original = store.message(sourceId)
                if (original != null) {
                    store.setAnswered(listOf(sourceId))
                    // Besides the local flag, an answered op goes to the server for the original's
                    // uid, using INBOX when its folder record is gone.
                    store.enqueueOp(
                        accountId = original.accountId,
                        folderPath = store.folder(original.folderId)?.path ?: "INBOX",
                        uid = original.uid,
                        type = "answered",
                    )
                }
            }

            if (data.kind == "mail") {
                store.touchContacts(
                    Composer.recipients(data.to) + Composer.recipients(data.cc) + Composer.recipients(data.bcc),
                    2,
                )
            }

            data.event?.let { ev ->
                store.saveSentEvent(
                    uid = ev.uid,
                    accountId = account.id,
                    sequence = ev.sequence,
                    cancelled = ev.cancel,
                    jsonData = store.json.encodeToString(EventData.serializer(), ev),
                )
            }
        }
    }
}

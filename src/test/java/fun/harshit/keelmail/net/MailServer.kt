package `fun`.harshit.keelmail.net

import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.SentCopy
import jakarta.mail.Flags
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.Properties

/**
 * Test stand-in for the user's mail servers: GreenMail with plain IMAP and SMTP on 127.0.0.1, on
 * free ports, with one user. GreenMail has IDLE, MOVE and UIDPLUS but no special-use flags, so
 * folders get plain names ("Sent", "Drafts", ...) and their roles come from those names.
 */
class MailServer(val email: String = "me@test.local", val password: String = "secret") {
    init { `fun`.harshit.keelmail.ui.AppUnderTest.ignoreStrayAppExceptions() }
    val mail = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP)).apply { start() }
    val user = mail.setUser(email, email, password)
    private val hosts get() = mail.managers.imapHostManager

    /** Creates mailboxes beside INBOX. */
    fun folders(vararg names: String) = names.forEach { hosts.createMailbox(user, it) }

    /**
     * Saves an account pointing at this server in MailStore (its password in SecretStore); the
     * stores and MailPrefs are initialised first.
     */
    fun account(id: String = "acc", sentCopy: SentCopy = SentCopy.AUTO): Account {
        // KeelMailApp's start-up thread reads the store; it ends before the store is opened again.
        Thread.getAllStackTraces().keys.filter { it.name == "keelmail-init" }.forEach { it.join() }
        val app = RuntimeEnvironment.getApplication()
        MailStore.init(app)
        SecretStore.init(app)
        MailPrefs.init(app)
        val a = Account(id, "Test", email, "custom", AuthKind.PASSWORD, "127.0.0.1", mail.imap.port, Security.NONE,
            "127.0.0.1", mail.smtp.port, Security.NONE, email, 0, sentCopy = sentCopy)
        MailStore.saveAccount(a)
        SecretStore.put(id, password)
        return a
    }

    /** A message from [from] to this user, with an optional attachment (name to bytes). */
    fun message(subject: String, body: String = "Body of $subject", from: String = "ann@other.local",
                attachment: Pair<String, ByteArray>? = null): MimeMessage =
        MimeMessage(Session.getInstance(Properties())).apply {
            setFrom(InternetAddress(from))
            setRecipient(Message.RecipientType.TO, InternetAddress(email))
            setSubject(subject)
            sentDate = Date()
            if (attachment == null) setText(body)
            else setContent(MimeMultipart("mixed").apply {
                addBodyPart(MimeBodyPart().apply { setText(body) })
                addBodyPart(MimeBodyPart().apply {
                    setContent(attachment.second, "application/octet-stream")
                    fileName = attachment.first
                })
            })
            saveChanges()
        }

    /** Puts messages straight into [folder]; returns their UIDs. */
    fun deliver(vararg msgs: MimeMessage, folder: String = "INBOX"): List<Long> {
        val f = if (folder == "INBOX") hosts.getInbox(user) else hosts.getFolder(user, folder)
        return msgs.map { f.appendMessage(it, Flags(), Date()) }
    }

    /** Subjects of the messages now in [folder] on the server. */
    fun subjects(folder: String = "INBOX"): List<String> =
        (if (folder == "INBOX") hosts.getInbox(user) else hosts.getFolder(user, folder)).messages.map { it.mimeMessage.subject }

    fun stop() = mail.stop()
}

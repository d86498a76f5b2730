package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.auth.Credential
import `fun`.harshit.keelmail.auth.Credentials
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import jakarta.activation.CommandMap
import jakarta.activation.MailcapCommandMap
import jakarta.mail.AuthenticationFailedException
import jakarta.mail.Folder
import jakarta.mail.MessagingException
import jakarta.mail.Session
import jakarta.mail.Transport
import org.eclipse.angus.mail.imap.IMAPFolder
import org.eclipse.angus.mail.imap.IMAPStore
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Properties
import javax.net.ssl.SSLException

/**
 * Builds correctly-configured `jakarta.mail` IMAP [Store] and SMTP [Transport]
 * sessions. The properties here are the single source of truth for connection
 * behaviour.
 */
object MailSessions {

    /**
     * Milliseconds. Applied as the connection timeout for both IMAP and SMTP.
     */
    private const val CONNECT_MS = 15_000      // fail a dead server fast
    /**
     * Milliseconds. Used for both the read and the write timeout.
     */
    private const val READ_MS = 40_000

    /**
     * Read and written only inside the synchronized init().
     */
    private var initialised = false

    /**
     * Open an authenticated IMAP [Store]. If an OAuth sign-in is rejected, a fresh
     * token is minted and the login is retried once.
     */
    fun connectStore(account: Account): IMAPStore {
        init()
        var cred = Credentials.forAccount(account)
        // Bounds the OAuth refresh to a single retry.
        var attempt = 0
        while (true) {
            // A fresh session per attempt, because the properties depend on the credential.
            val session = Session.getInstance(imapProps(account, cred))
            val store = session.getStore(protocol(account.imapSecurity, "imap")) as IMAPStore
            try {
                store.connect(account.imapHost, account.imapPort, account.username, cred.secret)
                return store
            } catch (e: AuthenticationFailedException) {
                // The failed store is closed before retrying so its connection is not left open.
                runCatching { store.close() }
                // An OAuth access token expires; mint a fresh one and retry exactly once.
                if (cred.oauth && attempt == 0) {
                    cred = Credentials.forAccount(account, true)
                    attempt++
                    continue
                }
                // Password sign-ins, and an OAuth sign-in that fails after a refresh, are
                // rethrown.
                throw e
            } catch (e: Exception) {
                runCatching { store.close() }
                throw e
            }
        }
    }

    /** Open (not send over) an authenticated SMTP [Transport] for a built session. */
    fun connectTransport(account: Account, session: Session, cred: Credential): Transport {
        init()
        val transport = session.getTransport(protocol(account.smtpSecurity, "smtp"))
        try {
            transport.connect(account.smtpHost, account.smtpPort, account.username, cred.secret)
        } catch (e: Exception) {
            runCatching { transport.close() }
            throw e
        }
        return transport
    }

    /** Map an opaque mail exception to a short, user-facing explanation. */
    fun explain(e: Throwable, account: Account? = null): String = when {
        e is AuthenticationFailedException ->
            "The server rejected the sign-in${account?.let { " for ${it.email}" } ?: ""}. " +
                "Check the app password (a normal password usually does not work)."
        e is MessagingException -> {
            // The underlying network error may be in either field, so both are checked.
            val cause = e.cause ?: e.nextException
            when {
                cause is UnknownHostException ->
                    "Cannot find the server (${cause.message}). Check the server name and your connection."
                cause is SocketTimeoutException || cause is ConnectException ->
                    "The server did not answer. Check the server name, port and connection."
                cause is SSLException ->
                    "The secure connection failed (${cause.message?.take(80)}). Check the security " +
                        "setting and port."
                else -> e.message?.take(160) ?: "Mail error"
            }
        }
        // A bare UnknownHostException, not wrapped in a MessagingException.
        e is UnknownHostException -> "No network connection."
        else -> e.message?.take(160) ?: e.javaClass.simpleName
    }

    /**
     * Implicit TLS uses the "s" provider, e.g. SSL with "imap" gives "imaps", so properties become
     * "mail.imaps.*". STARTTLS and plain keep the base name.
     */
    private fun protocol(sec: Security, base: String): String =
        if (sec == Security.SSL) base + "s" else base

    private fun common(props: Properties, proto: String, host: String, port: Int, sec: Security, cred: Credential) {
        props["mail.$proto.host"] = host
        props["mail.$proto.port"] = port.toString()
        props["mail.$proto.connectiontimeout"] = CONNECT_MS.toString()
        props["mail.$proto.timeout"] = READ_MS.toString()
        props["mail.$proto.writetimeout"] = READ_MS.toString()
        // Strict TLS hostname verification; never trust-all.
        props["mail.$proto.ssl.checkserveridentity"] = "true"
        // Only TLS 1.2 and 1.3 are offered.
        props["mail.$proto.ssl.protocols"] = "TLSv1.2 TLSv1.3"
        if (sec == Security.SSL) props["mail.$proto.ssl.enable"] = "true"
        if (sec == Security.STARTTLS) {
            props["mail.$proto.starttls.enable"] = "true"
            props["mail.$proto.starttls.required"] = "true"   // refuse to downgrade to plaintext
        }
        // Token credentials use XOAUTH2. Passwords use PLAIN, then LOGIN.
        props["mail.$proto.auth.mechanisms"] = if (cred.oauth) "XOAUTH2" else "PLAIN LOGIN"
        if (cred.oauth) {
            props["mail.$proto.auth.xoauth2.disable"] = "false"
            // SASL is off so the built-in XOAUTH2 mechanism is used.
            props["mail.$proto.sasl.enable"] = "false"
        }
    }

    /**
     * Angus Mail settings that make its MIME parser lenient enough for
     * badly-formed real-world mail.
     */
    private fun mime(p: Properties) {
        p["mail.mime.address.strict"] = "false"                 // tolerate sloppy header addresses
        p["mail.mime.decodefilename"] = "true"                  // RFC 2231 attachment names
        p["mail.mime.encodefilename"] = "true"                  // ...and outgoing
        p["mail.mime.decodetext.strict"] = "false"
        p["mail.mime.ignoreunknownencoding"] = "true"
        p["mail.mime.parameters.strict"] = "false"              // don't choke on odd params
        p["mail.mime.multipart.ignoremissingendboundary"] = "true"
        p["mail.mime.multipart.ignoremissingboundaryparameter"] = "true"
    }

    fun imapProps(account: Account, cred: Credential): Properties {
        val proto = protocol(account.imapSecurity, "imap")
        val p = Properties()
        p["mail.store.protocol"] = proto
        common(p, proto, account.imapHost, account.imapPort, account.imapSecurity, cred)
        // PEEK so fetching a message never marks it read on the server.
        p["mail.$proto.peek"] = "true"
        // 262144 bytes = 256 KiB per fetch chunk. With partialfetch, large parts are read in
        // chunks of this size.
        p["mail.$proto.fetchsize"] = "262144"
        p["mail.$proto.partialfetch"] = "true"
        p["mail.$proto.appendbuffersize"] = "262144"
        // Don't cache folder STATUS responses.
        p["mail.$proto.statuscachetimeout"] = "0"
        mime(p)
        return p
    }

    /** Register the Angus content handlers with the default command map (once). */
    @Synchronized fun init() {
        if (initialised) return
        // Set before registration, so it runs at most once even if it throws.
        initialised = true
        runCatching {
            val mc = MailcapCommandMap()
            mc.addMailcap("text/plain;; x-java-content-handler=org.eclipse.angus.mail.handlers.text_plain")
            mc.addMailcap("text/html;; x-java-content-handler=org.eclipse.angus.mail.handlers.text_html")
            mc.addMailcap("text/xml;; x-java-content-handler=org.eclipse.angus.mail.handlers.text_xml")
            // Marked as a fallback, so a more specific multipart entry can take precedence.
            mc.addMailcap("multipart/*;; x-java-content-handler=org.eclipse.angus.mail.handlers.multipart_mixed; x-java-fallback-entry=true")
            mc.addMailcap("message/rfc822;; x-java-content-handler=org.eclipse.angus.mail.handlers.message_rfc822")
            mc.addMailcap("image/gif;; x-java-content-handler=org.eclipse.angus.mail.handlers.image_gif")
            mc.addMailcap("image/jpeg;; x-java-content-handler=org.eclipse.angus.mail.handlers.image_jpeg")
            // This replaces the default command map for the whole process.
            CommandMap.setDefaultCommandMap(mc)
        }
    }

    fun smtpProps(account: Account, cred: Credential): Properties {
        val proto = protocol(account.smtpSecurity, "smtp")
        val p = Properties()
        p["mail.transport.protocol"] = proto
        common(p, proto, account.smtpHost, account.smtpPort, account.smtpSecurity, cred)
        p["mail.$proto.auth"] = "true"
        p["mail.$proto.localhost"] = account.domain          // EHLO identity (RFC 5321)
        // Closing does not wait for the server's reply to QUIT.
        p["mail.$proto.quitwait"] = "false"
        mime(p)
        return p
    }

    fun smtpSession(account: Account, cred: Credential): Session =
        Session.getInstance(smtpProps(account, cred))

    /** Open [path] read-only on a fresh connection, run [block] on it, then close folder and store. */
    fun <T> withFolder(account: Account, path: String, block: (IMAPFolder) -> T): T? {
        val store = connectStore(account)
        try {
            val folder = store.getFolder(path) as IMAPFolder
            folder.open(Folder.READ_ONLY)
            try {
                return block(folder)
            } finally {
                runCatching { folder.close(false) }
            }
        } finally {
            runCatching { store.close() }
        }
    }
}

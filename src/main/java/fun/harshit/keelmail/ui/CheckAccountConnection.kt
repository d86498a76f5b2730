/*
 * Tests an account by opening and closing a mail store, then an SMTP transport; runCatching turns
 * any exception into a failed Result.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.auth.Credentials
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.net.MailSessions

internal fun checkAccountConnection(account: Account): Result<Unit> = runCatching {
    MailSessions.connectStore(account).close()
    val creds = Credentials.forAccount(account)
    val sendSession = MailSessions.smtpSession(account, creds)
    MailSessions.connectTransport(account, sendSession, creds).close()
}

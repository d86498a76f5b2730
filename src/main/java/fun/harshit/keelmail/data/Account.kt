/*
 * Holds one mail account's settings: identity, auth kind, IMAP and SMTP hosts, ports and security,
 * display colour and sort order, plus sent-copy, notification and auto-reply options.
 */
package `fun`.harshit.keelmail.data

import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.AutoReplyConfig
import `fun`.harshit.keelmail.core.Security

/**
 * Unless given, sort is 0, the account is enabled, sentCopy is APPEND, notify is true and
 * autoReply is a default AutoReplyConfig.
 */
data class Account(
    val id: String,
    val name: String,
    val email: String,
    val provider: String,
    val authKind: AuthKind,
    val imapHost: String,
    val imapPort: Int,
    val imapSecurity: Security,
    val smtpHost: String,
    val smtpPort: Int,
    val smtpSecurity: Security,
    val username: String,
    val color: Int,
    val sort: Int = 0,
    val enabled: Boolean = true,
    val sentCopy: SentCopy = SentCopy.APPEND,
    val notify: Boolean = true,
    val autoReply: AutoReplyConfig = AutoReplyConfig(),
) {
    /** Domain part of the email address, or a local fallback when there is no `@`. */
    val domain: String get() = email.substringAfter('@', "keelmail.local")
}

package `fun`.harshit.keelmail.core

/**
 * One known mail provider with its IMAP and SMTP server settings and app-password instructions.
 */
data class ProviderPreset(
    val id: String,
    val label: String,
    val domains: List<String>,
    val imapHost: String,
    val imapPort: Int,
    val imapSecurity: Security,
    val smtpHost: String,
    val smtpPort: Int,
    val smtpSecurity: Security,
    /** True when the provider files sent mail itself. */
    val serverSavesSent: Boolean,
    /** Where to create an app password; null for the generic/custom entry. */
    val appPasswordUrl: String?,
    /** Steps for creating an app password. */
    val appPasswordSteps: List<String>,
    /** Extra caveat for this provider (Microsoft work accounts, iCloud login format…); null when none. */
    val note: String? = null,
)

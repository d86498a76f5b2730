/*
 * Maps an email address to mail server settings using a fixed table of provider presets. Every
 * preset is collected in `all`, and lookups scan it in that order. A lookup takes the text after
 * the first '@', trims and lowercases it, then compares it exactly against each preset's domain
 * list. When nothing matches, a copy of CUSTOM gets host names built from that domain. The
 * default-port helpers fill in a port when the user picks a security mode, and the object holds no
 * mutable state.
 */
package `fun`.harshit.keelmail.core

/**
 * Built-in provider presets and their lookup by email domain.
 */
object Providers {

    /** Gmail — app password (2FA required), port 465 implicit SSL. */
    val GMAIL = ProviderPreset(
        id = "gmail",
        label = "Gmail",
        domains = listOf("gmail.com", "googlemail.com"),
        imapHost = "imap.gmail.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp.gmail.com", smtpPort = 465, smtpSecurity = Security.SSL,
        serverSavesSent = true,
        appPasswordUrl = "https://myaccount.google.com/apppasswords",
        appPasswordSteps = listOf(
            "Turn on 2-Step Verification: myaccount.google.com/security.",
            "Open myaccount.google.com/apppasswords and sign in again if asked.",
            "Name the app password \"Keel Mail\" and create it.",
            "Copy the 16 letters Google shows (spaces do not matter) and paste them as the password here.",
        ),
        note = "Google Workspace accounts need the administrator to allow IMAP and app passwords."
            + " Labels appear as folders; \"[Gmail]/All Mail\" is the archive.",
    )

    /** Outlook/Hotmail/consumer Live — app password (2FA), STARTTLS submission. */
    val OUTLOOK = ProviderPreset(
        id = "outlook",
        label = "Outlook.com / Hotmail",
        domains = listOf("outlook.com", "hotmail.com", "live.com", "msn.com", "outlook.in",
            "hotmail.co.uk", "live.in"),
        imapHost = "outlook.office365.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp-mail.outlook.com", smtpPort = 587, smtpSecurity = Security.STARTTLS,
        serverSavesSent = true,
        appPasswordUrl = "https://account.live.com/proofs/AppPassword",
        appPasswordSteps = listOf(
            "Turn on two-step verification in your Microsoft account security settings.",
            "Open account.live.com/proofs/AppPassword and create a new app password.",
            "Paste it as the password here.",
        ),
        note = "Microsoft work and school (Microsoft 365) accounts no longer allow passwords for"
            + " IMAP/SMTP: they need Microsoft sign-in (OAuth), which is not set up yet.",
    )

    /**
     * Yahoo leaves filing of sent mail to the client (serverSavesSent is false) and has no note,
     * so note takes its null default.
     */
    val YAHOO = ProviderPreset(
        id = "yahoo",
        label = "Yahoo Mail",
        domains = listOf("yahoo.com", "ymail.com", "yahoo.co.in", "yahoo.co.uk", "rocketmail.com"),
        imapHost = "imap.mail.yahoo.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp.mail.yahoo.com", smtpPort = 465, smtpSecurity = Security.SSL,
        serverSavesSent = false,
        appPasswordUrl = "https://login.yahoo.com/account/security",
        appPasswordSteps = listOf(
            "Open login.yahoo.com/account/security and turn on two-step verification.",
            "Choose \"Generate app password\", pick \"Other app\" and name it \"Keel Mail\".",
            "Paste the generated password here (not your Yahoo password).",
        ),
    )

    /**
     * Unlike Gmail, iCloud submits over STARTTLS on 587; the note covers servers that reject the
     * full address as the login name.
     */
    val ICLOUD = ProviderPreset(
        id = "icloud",
        label = "iCloud Mail",
        domains = listOf("icloud.com", "me.com", "mac.com"),
        imapHost = "imap.mail.me.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp.mail.me.com", smtpPort = 587, smtpSecurity = Security.STARTTLS,
        serverSavesSent = false,
        appPasswordUrl = "https://account.apple.com/account/manage",
        appPasswordSteps = listOf(
            "Sign in at account.apple.com (two-factor authentication must be on).",
            "Open Sign-In and Security, then App-Specific Passwords.",
            "Create one called \"Keel Mail\" and paste it here (format abcd-efgh-ijkl-mnop).",
        ),
        note = "If sign-in fails, try the part before @icloud.com as the user name.",
    )

    /**
     * Fastmail uses implicit SSL for both IMAP (993) and SMTP (465) and carries no extra note.
     */
    val FASTMAIL = ProviderPreset(
        id = "fastmail",
        label = "Fastmail",
        domains = listOf("fastmail.com", "fastmail.fm", "messagingengine.com"),
        imapHost = "imap.fastmail.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp.fastmail.com", smtpPort = 465, smtpSecurity = Security.SSL,
        serverSavesSent = false,
        appPasswordUrl = "https://app.fastmail.com/settings/security/devicekeys/new",
        appPasswordSteps = listOf(
            "Open Settings, Privacy & Security, Integrations, then New app password.",
            "Choose \"Mail (IMAP/POP/SMTP)\" access and create it.",
            "Paste the password here.",
        ),
    )

    /**
     * The zoho.in and zoho.eu domains also resolve here but get the .com host names; only the
     * third step tells the user to change them.
     */
    val ZOHO = ProviderPreset(
        id = "zoho",
        label = "Zoho Mail",
        domains = listOf("zoho.com", "zohomail.com", "zoho.in", "zohomail.in", "zoho.eu"),
        imapHost = "imap.zoho.com", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "smtp.zoho.com", smtpPort = 465, smtpSecurity = Security.SSL,
        serverSavesSent = false,
        appPasswordUrl = "https://accounts.zoho.com/home#security/app_password",
        appPasswordSteps = listOf(
            "Enable IMAP in Zoho Mail settings, Mail Accounts.",
            "Open accounts.zoho.com, Security, App Passwords and generate one named \"Keel Mail\".",
            "Paste it here. For zoho.in / zoho.eu accounts change the server names to imap.zoho.in / imap.zoho.eu.",
        ),
    )

    /** Generic entry — server names come from the user or the provider's help page. */
    val CUSTOM = ProviderPreset(
        id = "custom",
        label = "Other (IMAP/SMTP)",
        domains = emptyList(),
        imapHost = "", imapPort = 993, imapSecurity = Security.SSL,
        smtpHost = "", smtpPort = 465, smtpSecurity = Security.SSL,
        serverSavesSent = false,
        appPasswordUrl = null,
        appPasswordSteps = listOf(
            "Use the password your provider gave you for third-party mail apps (an app password if it offers them).",
            "Fill in the IMAP and SMTP server names from your provider's help page.",
        ),
    )

    /**
     * Order sets precedence, because both lookups take the first match. CUSTOM comes last and has
     * no domains, so forEmail never returns it; only byId("custom") or a fallback yields it.
     */
    val all: List<ProviderPreset> =
        listOf(GMAIL, OUTLOOK, YAHOO, ICLOUD, FASTMAIL, ZOHO, CUSTOM)

    /**
     * An id that matches no preset, such as a stored id no longer in the list, gives the generic
     * entry instead of null, so callers always get a preset.
     */
    fun byId(id: String): ProviderPreset = all.firstOrNull { it.id == id } ?: CUSTOM

    /**
     * Standard ports for a security mode.
     */
    fun defaultImapPort(security: Security): Int = when (security) {
        // SSL means implicit TLS from connect, so IMAP uses its dedicated TLS port.
        Security.SSL -> 993
        // STARTTLS upgrades a plain connection, so it shares plain IMAP's 143 with NONE.
        Security.STARTTLS, Security.NONE -> 143
    }

    /**
     * SMTP has a separate port for each mode: implicit TLS submission, STARTTLS submission and
     * plain relay.
     */
    fun defaultSmtpPort(security: Security): Int = when (security) {
        Security.SSL -> 465
        Security.STARTTLS -> 587
        Security.NONE -> 25
    }

    /** The preset for an email domain; null when unknown. */
    fun forEmail(email: String): ProviderPreset? {
        val domain = email.substringAfter('@', "").trim().lowercase()
        if (domain.isEmpty()) return null
        return all.firstOrNull { domain in it.domains }
    }

    /**
     * A custom-entry guess for a domain the preset list doesn't know: imap.<domain> and
     * smtp.<domain> on the custom entry's ports. Pure — no network.
     */
    fun guessCustom(email: String): ProviderPreset {
        val domain = email.substringAfter('@', "").trim().lowercase()
        // A domain with no dot, such as "localhost", returns the plain CUSTOM entry with empty
        // host names rather than "imap.localhost".
        if (domain.isEmpty() || '.' !in domain) return CUSTOM
        return CUSTOM.copy(imapHost = "imap.$domain", smtpHost = "smtp.$domain")
    }

    /** Preset for the email's domain, else the custom guess for that domain. */
    fun resolve(email: String): ProviderPreset = forEmail(email) ?: guessCustom(email)
}

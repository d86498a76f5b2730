package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.HtmlSanitizer
import `fun`.harshit.keelmail.core.MailHtml
import `fun`.harshit.keelmail.core.SanitizeOptions
import `fun`.harshit.keelmail.core.SanitizedHtml

/**
 * Sanitizes `html` and renders it as the document shown for the message body
 * (see [MailHtml.document]).
 *
 * Returns both the [SanitizedHtml] and the document string.
 */
internal fun sanitizeMessageBody(
    html: String,
    allowRemoteImages: Boolean,
    palette: MailHtml.Palette,
    invertIfDark: Boolean,
): Pair<SanitizedHtml, String> {
    // The document below is built only from the sanitized output, never from the raw html.
    val safe = HtmlSanitizer.sanitize(html, SanitizeOptions(allowRemoteImages))
    // allowRemoteImages goes to both the sanitizer and the document so that both apply the same
    // remote-image setting.
    val doc = MailHtml.document(
        safe.html,
        palette,
        allowRemoteImages,
        invertIfDark,
    )
    return Pair(safe, doc)
}

/*
 * Builds a MailTemplate from five delegates, read through the TemplatesScreen helpers, and returns
 * whatever AutoStore.saveTemplate returns.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.data.AutoStore
import P.h0_2

/**
 * Only the name is trimmed, so "  Hi " is stored as "Hi", while id, subject, body and html go in
 * as read.
 */
internal suspend fun saveEditedTemplate(
    edit: h0_2,
    name: h0_2,
    subject: h0_2,
    body: h0_2,
    html: h0_2
) = AutoStore.saveTemplate(MailTemplate(AutomationUiKt.`TemplatesScreen$lambda$89`(edit), AutomationUiKt.`TemplatesScreen$lambda$93`(name).trim(), AutomationUiKt.`TemplatesScreen$lambda$97`(subject), AutomationUiKt.`TemplatesScreen$lambda$101`(body), AutomationUiKt.`TemplatesScreen$lambda$105`(html)))

package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

/**
 * Passes on the stored plain text for this message id, null included.
 */
private suspend fun readMessageBody(m: Msg): String? = MailStore.readBody(m.id).first

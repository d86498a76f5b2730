/*
 * Wraps sendRsvp so that any Throwable becomes false. Otherwise the call's own Boolean result is
 * returned unchanged.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import `fun`.harshit.keelmail.core.IcsEvent
import `fun`.harshit.keelmail.data.Msg

fun sendRsvpSafely(
    context: Context,
    msg: Msg,
    event: IcsEvent,
    partStat: String,
    ownAddresses: Set<String>,
): Boolean = try {
    sendRsvp(context, msg, event, partStat, ownAddresses)
} catch (t: Throwable) {
    false
}

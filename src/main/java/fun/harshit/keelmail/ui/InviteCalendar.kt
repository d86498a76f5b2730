/*
 * Reads a message's stored calendar and parses it. Returns the method (empty if absent) with the
 * first event, or null if either step yields null.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.IcsEvent
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

internal suspend fun readInviteCalendar(m: Msg): Pair<String, IcsEvent?>? {
    val ics = MailStore.readCalendar(m.id) ?: return null
    val cal = Ics.parse(ics) ?: return null
    return Pair(cal.method.orEmpty(), cal.events.firstOrNull())
}

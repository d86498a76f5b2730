/*
 * Pairs an optional calendar method with the list of its events.
 */
package `fun`.harshit.keelmail.core

data class IcsCalendar(val method: String?, val events: List<IcsEvent>)

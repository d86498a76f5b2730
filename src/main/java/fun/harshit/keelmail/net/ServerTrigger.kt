/*
 * Contract for registering and unregistering rules as server-side triggers, gated by availability.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.Rule

interface ServerTrigger {

    val available: Boolean
    suspend fun register(rule: Rule)
    suspend fun unregister(ruleId: String)
}

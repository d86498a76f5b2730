/*
 * Process-wide slot for the ServerTrigger implementation; volatile for cross-thread visibility,
 * null until set.
 */
package `fun`.harshit.keelmail.net

object ServerTriggers {

    @Volatile var impl: ServerTrigger? = null
}

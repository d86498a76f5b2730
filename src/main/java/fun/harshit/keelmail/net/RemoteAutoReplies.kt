/*
 * Holds one process-wide RemoteAutoReply implementation, null until something assigns it.
 */
package `fun`.harshit.keelmail.net

object RemoteAutoReplies {
    /**
     * Volatile, so other threads see a newly assigned implementation.
     */
    @Volatile var impl: RemoteAutoReply? = null
}

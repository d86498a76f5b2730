package `fun`.harshit.keelmail.work

/** Holds the registered [ServerScheduler], if any.
 *  @Volatile gives cross-thread visibility when it is set. */
object ServerSchedulers {
    /**
     * Null means no server-side scheduler is registered.
     */
    @Volatile var impl: ServerScheduler? = null
}

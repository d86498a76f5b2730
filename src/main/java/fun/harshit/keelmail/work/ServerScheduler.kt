package `fun`.harshit.keelmail.work

import `fun`.harshit.keelmail.data.ComposeData
import java.io.File

/**
 * Contract for a server-side scheduler that holds a composed message and sends
 * it at `sendAtMs`.
 */
interface ServerScheduler {
    /** True when a server-side backend can take scheduled sends. */
    val available: Boolean

    /**
     * Hand a composed message to the server for release at [sendAtMs].
     */
    suspend fun submit(
        outboxId: Long,
        data: ComposeData,
        attachments: Map<String, File>,
        sendAtMs: Long,
    )

    /** Cancels a server-side job. */
    suspend fun cancel(outboxId: Long)

    /**
     * 15 × 60 × 1000 = 900,000 ms, so a local send takes over 15 minutes after the server handoff.
     */
    companion object {
        /** Time after handoff before falling back to a local send. */
        const val FALLBACK_AFTER_MS = 15L * 60 * 1000
    }
}

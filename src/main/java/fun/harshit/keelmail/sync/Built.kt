package `fun`.harshit.keelmail.sync

import kotlinx.serialization.json.JsonObject

/** A built change; [size] is the payload length plus a fixed overhead of 120. */
class Built(
    val key: String,
    val kind: String,
    val ts: Long,
    val payload: JsonObject,
) { val size: Int get() = payload.toString().length + 120 }

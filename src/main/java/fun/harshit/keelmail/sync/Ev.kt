package `fun`.harshit.keelmail.sync

import kotlinx.serialization.json.JsonObject

/** One sync event with an optional row to upsert into [upsertTable]. */
class Ev(
    val kind: String,
    val entity: String,
    val version: String,
    val ts: Long,
    val payload: JsonObject,
    val upsertTable: String? = null,
    val upsertRow: JsonObject? = null,
)

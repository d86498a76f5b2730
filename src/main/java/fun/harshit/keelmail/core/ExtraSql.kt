package `fun`.harshit.keelmail.core

/**
 * Additional tables of the schema, added from [SINCE_VERSION] on.
 */
object ExtraSql {

    /**
     * The statements are plain CREATE with no IF NOT EXISTS, so running them twice fails.
     */
    const val SINCE_VERSION = 3

    val SCHEMA = listOf(
        // Batched actions waiting until `apply_at`; `row_key` is unique.
        "CREATE TABLE deferred_actions(id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, ids TEXT NOT NULL, row_key TEXT NOT NULL, apply_at INTEGER NOT NULL, created INTEGER NOT NULL)",
        "CREATE UNIQUE INDEX deferred_key ON deferred_actions(row_key)",

        // Per-sender rules, keyed by address.
        "CREATE TABLE sender_rules(addr TEXT PRIMARY KEY, rule TEXT NOT NULL, created INTEGER NOT NULL DEFAULT 0)",
    )
}

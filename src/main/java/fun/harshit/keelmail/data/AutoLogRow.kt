/*
 * Immutable record of one log entry tied to a rule and a run; unlike AttRef it has no
 * serialization annotation.
 */
package `fun`.harshit.keelmail.data

data class AutoLogRow(
    val id: Long,
    val atMs: Long,
    val ruleId: String,
    val ruleName: String,
    val trigger: String,
    val action: String,
    val result: String,
    val detail: String,
    val error: String,
    val preview: String,
    val runId: String,
    val source: String,
    val dry: Boolean
)

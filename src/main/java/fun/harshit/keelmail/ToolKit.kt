package `fun`.harshit.keelmail

import android.content.Context
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * What the tools share: reading loose JSON arguments, capping answers, the catalog
 * in JSON, and running a tool by name. Every answer is plain text.
 */
object ToolKit {

    /** A value as text; a number gives its digits. Objects, arrays and null give null. */
    fun str(a: JsonObject, key: String): String? =
        (a[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    fun int(a: JsonObject, key: String): Int? = str(a, key)?.trim()?.toIntOrNull()

    fun long(a: JsonObject, key: String): Long? = str(a, key)?.trim()?.toLongOrNull()

    /** true or false, as JSON or as text; anything else gives null. */
    fun bool(a: JsonObject, key: String): Boolean? = str(a, key)?.trim()?.lowercase()?.toBooleanStrictOrNull()

    /** [text] cut to [max] characters, the cut marked with an ellipsis. */
    fun cap(text: String, max: Int): String = if (text.length <= max) text else text.take(max - 1) + "…"

    /** One line per item, at most [max], then how many were left out. Empty for no items. */
    fun <T> capList(items: List<T>, max: Int, line: (T) -> String): String =
        items.take(max).joinToString("\n", transform = line) +
            if (items.size > max) "\n… and ${items.size - max} more" else ""

    /** The catalog: each tool's name, description, sensitivity and parameters as a JSON schema. */
    fun describe(tools: List<Tool>): String = buildJsonArray {
        for (t in tools) add(buildJsonObject {
            put("name", t.name)
            put("description", t.desc)
            put("sensitivity", t.sens)
            putJsonObject("parameters") {
                put("type", "object")
                putJsonObject("properties") {
                    for (p in t.params) putJsonObject(p.name) {
                        put("type", p.type)
                        put("description", p.desc)
                    }
                }
                put("required", buildJsonArray { for (p in t.params) if (p.required) add(JsonPrimitive(p.name)) })
            }
        })
    }.toString()

    /**
     * Runs the tool [name] with [argsJson] (a JSON object; null or blank is none) and
     * returns its answer. The tool checks its own arguments; a refusal or a failure
     * comes back as text too.
     */
    fun dispatch(tools: List<Tool>, ctx: Context?, name: String, argsJson: String?): String {
        val tool = tools.firstOrNull { it.name == name }
            ?: return "Unknown tool \"$name\". Use list or describe."
        val args = runCatching { Json.parseToJsonElement(argsJson?.ifBlank { null } ?: "{}") as? JsonObject }
            .getOrNull() ?: return "args must be a JSON object."
        return try {
            runBlocking { tool.run(ctx!!, args) }
        } catch (e: Exception) {
            // A required argument left out ends in the tool's `!!`, an exception with no message.
            "${tool.name} failed: ${e.message ?: "a required argument is missing (see describe)."}"
        }
    }
}

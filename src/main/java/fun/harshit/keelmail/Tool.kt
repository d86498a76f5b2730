/*
 * One callable tool, whose suspend run takes a Context and JSON arguments and returns text.
 */
package `fun`.harshit.keelmail

import android.content.Context
import kotlinx.serialization.json.JsonObject

class Tool(
    val name: String,
    val desc: String,
    val sens: String,
    val params: List<ToolParam> = emptyList(),
    val run: suspend (Context, JsonObject) -> String
)

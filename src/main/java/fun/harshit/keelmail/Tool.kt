package `fun`.harshit.keelmail

import org.json.JSONObject

class Tool(
    val name: String,
    val desc: String,
    val sens: String,
    val params: List<ToolParam> = emptyList(),
    val run: suspend (JSONObject) -> String
)

/*
 * One named, typed tool parameter, optional unless required is set.
 */
package `fun`.harshit.keelmail

class ToolParam(
    val name: String,
    val type: String,
    val desc: String,
    val required: Boolean = false
)

package `fun`.harshit.keelmail.core

/** Result of parsing an invocation: the resolved [Action] (if any), its name, target, variables and an optional error. */
data class ParsedInvoke(
    val action: Action?,
    val actionName: String,
    val messageId: Long?,
    val account: String,
    val vars: Map<String, String>,
    val error: String? = null,
)

/*
 * Serializable Action variant carrying a notification title and body text.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serialized type name is "notify"; both fields default to empty strings when omitted.
 */
@Serializable @SerialName("notify")
data class Notify(val title: String = "", val text: String = "") : Action

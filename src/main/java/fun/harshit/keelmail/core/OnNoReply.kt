package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** When a sent mail gets no reply within [days]. */
@Serializable
@SerialName("noreply")
data class OnNoReply(val days: Int = 3, val accountId: String = "", val subject: String = "", val to: String = "") : Trigger

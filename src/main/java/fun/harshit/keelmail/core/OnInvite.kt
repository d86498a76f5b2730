package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** When an invite arrives. */
@Serializable
@SerialName("invite")
data class OnInvite(val accountId: String = "") : Trigger

package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("star")
@Serializable data class Star(val on: Boolean = true) : Action

package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("stop")
@Serializable data object StopProcessing : Action

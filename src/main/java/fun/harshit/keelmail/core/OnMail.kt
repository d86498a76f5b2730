package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** When a new mail arrives that matches a [MailCondition]. */
@Serializable
@SerialName("mail")
data class OnMail(val cond: MailCondition = MailCondition()) : Trigger

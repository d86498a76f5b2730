/*
 * Holds a serializable set of mail-matching fields, each defaulting to an empty list, empty
 * string, null or false.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx serialization accepts input that omits any of these
 * keys.
 */
@Serializable
data class MailCondition(
    val accountIds: List<String> = emptyList(),
    val folderRoles: List<String> = emptyList(),
    val from: String = "",
    val to: String = "",
    val subject: String = "",
    val bodyContains: String = "",
    val hasAttachment: Boolean? = null,
    val isReply: Boolean? = null,
    val listIdAbsent: Boolean = false,
    val minSizeKb: Int? = null,
    val maxSizeKb: Int? = null,
    val search: String = ""
)

/*
 * Models a sender identity and turns it into a MailAddress for sending.
 */
package `fun`.harshit.keelmail.data

import `fun`.harshit.keelmail.core.MailAddress

/** A sender identity. */
data class Identity(
    val id: String, val accountId: String, val name: String, val address: String,
    val signature: String = "", val replyTo: String? = null, val isDefault: Boolean = false,
) {
    /**
     * A blank or whitespace-only name becomes null, so the address carries no display name.
     */
    fun asAddress(): MailAddress = MailAddress(name.ifBlank { null }, address)
}

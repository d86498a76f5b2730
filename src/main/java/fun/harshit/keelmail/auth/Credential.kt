package `fun`.harshit.keelmail.auth

/**
 * What a mail session signs in with: the user name and the password or, when [oauth] is set, an
 * OAuth access token for XOAUTH2.
 */
data class Credential(val user: String, val secret: String, val oauth: Boolean)

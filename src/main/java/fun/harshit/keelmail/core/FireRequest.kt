/*
 * Holds the rule id, token and variables that ExternalFire.parseLink reads from a fire link.
 */
package `fun`.harshit.keelmail.core

/**
 * The token is empty when the link carries none.
 */
data class FireRequest(val ruleId: String, val token: String, val vars: Map<String, String>)

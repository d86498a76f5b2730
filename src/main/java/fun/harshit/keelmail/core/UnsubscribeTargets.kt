/*
 * Holds parsed unsubscribe targets; best prefers the web link over mailto.
 */
package `fun`.harshit.keelmail.core

data class UnsubscribeTargets(val web: String?, val mailto: String?, val oneClick: Boolean) {
    val best: String? get() = web ?: mailto
}

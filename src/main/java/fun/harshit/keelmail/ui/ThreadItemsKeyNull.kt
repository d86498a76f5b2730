/*
 * A key function that returns null for every item it receives.
 */
package `fun`.harshit.keelmail.ui

object ThreadItemsKeyNull : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}

/*
 * Turns an (index, item) key function into an index-only key lookup over a list.
 */
package `fun`.harshit.keelmail.ui

private class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(p: Int): Any {
        return key.invoke(p, items[p])
    }
}

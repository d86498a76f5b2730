/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package `fun`.harshit.keelmail.ui

class ThreadItemsContentType(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

package `fun`.harshit.keelmail.ui

/**
 * Content type lookup; an index outside items throws rather than returning null.
 */
private class ItemsIndexedContentType(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(p: Int): Any? {
        // Reads the item only for its index check; there is no content type.
        items[p]
        return null
    }
}

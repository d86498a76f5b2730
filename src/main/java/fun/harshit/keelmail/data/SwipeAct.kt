package `fun`.harshit.keelmail.data

/** A swipe action with its stored id and display label. */
enum class SwipeAct(val id: String, val label: String) {
    /**
     * Ids are the stored form, so changing one stops saved choices from matching.
     */
    ARCHIVE("archive", "Archive"), TRASH("trash", "Delete"), READ("read", "Read / unread"),
    SNOOZE("snooze", "Snooze"), STAR("star", "Star"), NONE("none", "Nothing");

    /**
     * A null or unknown id returns act instead of throwing.
     */
    companion object { fun of(id: String?, act: SwipeAct) = entries.firstOrNull { it.id == id } ?: act }
}

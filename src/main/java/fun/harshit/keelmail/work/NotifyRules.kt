package `fun`.harshit.keelmail.work

/**
 * Pure notify predicate for new mail.
 */
object NotifyRules {
    /**
     * @param bulk   whether the message is bulk mail.
     * @param listId the List-Id value, if any; a message with a non-blank List-Id does not notify.
     */
    fun wanted(bulk: Boolean, listId: String?): Boolean =
        !bulk && listId.isNullOrBlank()
}

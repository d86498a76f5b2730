package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

internal class UnsnoozeEffect(
    private val ids: List<Long>
) {
    suspend fun invoke(w: i2.w_2) {
        // The scope argument is unused; all ids are sent in a single call.
        MailActions.unsnooze(ids)
    }
}

/*
 * Unsnoozes the given message ids through `MailActions.unsnooze`; it shows no feedback.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import kotlinx.coroutines.CoroutineScope

internal class UnsnoozeEffect(
    private val ids: List<Long>
) {
    suspend fun invoke(w: CoroutineScope) {
        MailActions.unsnooze(ids)
    }
}

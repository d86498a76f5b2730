/*
 * Chooses the empty-state art by scope and passes it to EmptyArt: Snoozed and Starred each take
 * their own from P1_2, and any other scope gets MailIcons.inbox.
 */
package `fun`.harshit.keelmail.ui

import H1.P1_2
import androidx.compose.runtime.Composer
import `fun`.harshit.keelmail.core.Scope

/** Picks the empty-state icon for the current scope. */
internal class EmptyStateContent(private val scope: Scope) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, i: Int) {
        // Skips when no input changed and skipping is allowed.
        if ((i and 3) == 2) {
            if (p1.skipping) {
                p1.skipToGroupEnd()
                return
            }
        }
        val art = if (scope == Scope.Snoozed) {
            P1_2.m()
        } else {
            if (scope == Scope.Starred) {
                P1_2.n()
            } else {
                MailIcons.inbox
            }
        }
        EmptyArt(art, p1, 0)
    }
}

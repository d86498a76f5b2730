/*
 * Renders a row of scope chips: an "All" chip, selected when the scope is unified, then one chip
 * per enabled account. Each chip gets a remembered click lambda that reports its scope through
 * onScope.
 */
package `fun`.harshit.keelmail.ui

import H1.v1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import u.l0_2

/** Chips for the unified inbox followed by one chip per enabled account. */
internal class AccountScopeLambda(private val scope: Scope, private val onScope: (Scope) -> Unit, private val accounts: State<List<Account>>) : (l0_2, Composer, Int) -> Unit {
    override fun invoke(p1: l0_2, m: Composer, i: Int) {
        // When the change flags show nothing to update and the composer can skip, the previous
        // output is kept.
        if ((i and 17) == 16) {
            if (m.skipping) {
                m.skipToGroupEnd()
                return
            }
        }
        val unifiedSelected: Boolean = scope == Scope.Unified
        m.startReplaceableGroup(2063316366)
        val he: Boolean = m.changed(onScope)
        var targetValue: Any? = m.rememberedValue()
        // The lambda is rebuilt only on first composition or when onScope changes, so
        // recompositions pass the same instance.
        if (he || targetValue === Composer.Empty) {
            targetValue = { onScope(Scope.Unified) }
            m.updateRememberedValue(targetValue)
        }
        m.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        v1_2.g("All", unifiedSelected, targetValue as () -> Unit, null, null, null, false, null, m, 6, 248)
        for (a in accounts.value.filter { it.enabled }) {
            var n: String = a.name
            // A blank name, even one of only spaces, falls back to the email.
            if (n.isBlank()) {
                n = a.email
            }
            // Any scope other than an AccountInbox with this account's id leaves the chip
            // unselected.
            val selected: Boolean = (scope as? Scope.AccountInbox)?.accountId == a.id
            m.startReplaceableGroup(1015488792)
            val changed: Boolean = m.changed(onScope) or m.changed(a)
            targetValue = m.rememberedValue()
            if (changed || targetValue === Composer.Empty) {
                targetValue = { onScope(Scope.AccountInbox(a.id)) }
                m.updateRememberedValue(targetValue)
            }
            m.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            v1_2.g(n, selected, targetValue as () -> Unit, null, null, accountColor(a, m, 0), false, null, m, 0, 216)
        }
    }
}

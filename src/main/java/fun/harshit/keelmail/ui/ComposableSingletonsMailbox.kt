/*
 * Holds two lambdas for the mailbox: an EmptyArt with the mail icon, and a selection badge that
 * lays out a sized, colored box around a check icon labeled "Selected". Both run their body unless
 * changed and 3 is 2 and B() returns true; otherwise they call P().
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.AppIcons
import app.ui.DefaultLabel
import app.ui.SizeFractions
import app.ui.ThemeColors

internal object `ComposableSingletons$MailboxKt` {

    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        179385626,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                EmptyArt(MailIcons.mail, composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_2: (P.m_2, Int) -> Any? = X.b_2(
        -1162360545,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                // First passes b0.q_2.Companion and SizeFractions.selectedBadge to c_2.m. That
                // result, the theme surface color and ThemeColors.defaultColors then go to a_2.a.
                // b0.a_2.d later turns this modifier into materialized, which is the last of the
                // three values written through W.
                val modifier = androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.c_2.m(b0.q_2.Companion, SizeFractions.selectedBadge),
                    AppContext.theme.surfaceColor,
                    ThemeColors.defaultColors,
                )
                // Emits a box layout node holding the check icon
                val measurePolicy = u.p_2.e(b0.b_2.f, false)
                val impl = composer as P.q_2
                // The hash is read once, before Z() and the O branch. That same value is compared
                // with K() and passed twice to updateCompositeKeyHash below.
                val compoundKeyHash = impl.P_3
                val localMap = impl.m()
                val materialized = b0.a_2.d(composer, modifier)
                val nodeFactory = z0.j_2.b
                impl.Z()
                // When O is true, nodeFactory is handed to l(); otherwise i0() runs and
                // nodeFactory goes unused.
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.i0()
                }
                P.d_2.W(composer, z0.j_2.f, measurePolicy)
                P.d_2.W(composer, z0.j_2.e, localMap)
                val setCompositeKeyHash = z0.j_2.g
                // The hash is pushed only when O is true or K() no longer equals the captured
                // hash; when both checks fail, the update is skipped.
                if (impl.O || impl.K() != compoundKeyHash) {
                    ComposeNodes.updateCompositeKeyHash(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                }
                P.d_2.W(composer, z0.j_2.d, materialized)
                DefaultLabel(AppIcons.checkIcon(), "Selected", null,
                    AppContext.theme.secondaryColor,
                    0.00f, composer, 48, 20)
                // Runs after DefaultLabel, so the label call falls between Z() and p(true).
                impl.p(true)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )
}

/*
 * Holds one lambda that draws EmptyArt with the rules icon, unless changed and 3 is 2 and B()
 * returns true, when it calls P().
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppIcons

internal object `ComposableSingletons$SenderRulesUiKt` {

    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        -497058971,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                EmptyArt(AppIcons.rulesIcon(), composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )
}

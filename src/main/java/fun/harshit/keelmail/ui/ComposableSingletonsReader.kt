/*
 * Holds two reader lambdas: an EmptyArt with the inbox icon, and a label with the attach icon.
 * Each runs its body unless changed and 3 is 2 and B() returns true, in which case it calls P().
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.DefaultLabel

internal object `ComposableSingletons$ReaderKt` {

    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        -47046302,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                EmptyArt(MailIcons.inbox, composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_2: (P.m_2, Int) -> Any? = X.b_2(
        1981485833,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                // No text is passed, only the attach icon in the theme text color.
                DefaultLabel(
                    MailIcons.attach, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )
}

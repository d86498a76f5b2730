/*
 * Holds four lambdas, each wrapped once by X.b_2 with a fixed number and false, that draw one
 * fixed piece of art: a PlaneChip, or an EmptyArt with the mail icon or the app's empty-art icon.
 * Each lambda draws unless the low two bits of changed equal 2 and the composer, cast to P.q_2,
 * returns true from B(); in that case it calls P() instead.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppIcons

internal object `ComposableSingletons$MailAppKt` {

    /**
     * With changed = 6, 6 and 3 is 2, so B() decides. With changed = 1, the test is true at once,
     * so the chip is drawn without calling B().
     */
    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        1384949401,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) { PlaneChip(composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_2: (P.m_2, Int) -> Any? = X.b_2(
        947170308,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) { EmptyArt(MailIcons.mail, composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * Same body as lambda_4; the two differ only in the number passed to X.b_2.
     */
    internal val lambda_3: (P.m_2, Int) -> Any? = X.b_2(
        1345977847,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) { EmptyArt(AppIcons.emptyArtIcon(), composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_4: (P.m_2, Int) -> Any? = X.b_2(
        1515121622,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) { EmptyArt(AppIcons.emptyArtIcon(), composer, 0)
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )
}

/*
 * Holds eight lambdas, each drawing one DefaultLabel with a single icon in the theme text color,
 * no text, and the same remaining arguments. Each draws its label unless the low two bits of
 * changed equal 2 and B() returns true, in which case P() is called. The icons are a clock, an
 * account, a folder, rules, sync, outbox, the shape value and send.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.AppIcons
import app.ui.DefaultLabel
import app.ui.IconRegistry

internal object `ComposableSingletons$SheetsKt` {

    /**
     * The clock icon is looked up by name on every run of the body. When IconRegistry.find returns
     * null, AppIcons.fallbackShapeValue.value is used instead, so a missing "Clock" entry still
     * yields a label.
     */
    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        177638217,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    IconRegistry.find("Clock") ?: AppIcons.fallbackShapeValue.value,
                    null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * AppIcons.accountIcon() is called on each run of the body.
     */
    internal val lambda_2: (P.m_2, Int) -> Any? = X.b_2(
        -2113524237,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(AppIcons.accountIcon(), null, null, AppContext.theme.textColor
            , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_3: (P.m_2, Int) -> Any? = X.b_2(
        790009429,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(MailIcons.folder, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * Same icon and arguments as the settings screen's lambda_2.
     */
    internal val lambda_4: (P.m_2, Int) -> Any? = X.b_2(
        349160314,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    AppIcons.rulesIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    internal val lambda_5: (P.m_2, Int) -> Any? = X.b_2(
        -687850087,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    AppIcons.syncIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * Matches the settings screen's lambda_1 argument for argument.
     */
    internal val lambda_6: (P.m_2, Int) -> Any? = X.b_2(
        -1724860488,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    MailIcons.outbox, null, null, AppContext.theme.textColor
                   , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * Reads AppIcons.shapeValue.value at draw time, like the settings screen's lambda_3; in this
     * object, only lambda_1 uses fallbackShapeValue.
     */
    internal val lambda_7: (P.m_2, Int) -> Any? = X.b_2(
        1533096407,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    AppIcons.shapeValue.value, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )

    /**
     * The last of the eight; the send icon comes from AppIcons.sendIcon() on each run.
     */
    internal val lambda_8: (P.m_2, Int) -> Any? = X.b_2(
        496086006,
        { composer: P.m_2, changed: Int ->
            if ((changed and 3) != 2 || !(composer as P.q_2).B()) {
                DefaultLabel(
                    AppIcons.sendIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as P.q_2).P()
            }
        },
        false,
    )
}

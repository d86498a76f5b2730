/*
 * Holds the settings screen's fixed pieces: three icon labels in the theme text color, and a block
 * of three texts describing the safety rules for replies and their limits. The icon lambdas take
 * (composer, changed) and share the low-two-bits gate. The text block takes an extra u.w_2 first
 * and tests bits 0 and 4 of changed instead.
 */
package `fun`.harshit.keelmail.ui

import L.B3
import app.ui.AppContext
import app.ui.AppIcons
import app.ui.DefaultLabel
import app.ui.Dimens

internal object `ComposableSingletons$SettingsUiKt` {

    /**
     * lambda_1 to lambda_3 differ only in their icon: outbox, rules and the shape value.
     */
    internal val lambda_1: (P.m_2, Int) -> Any? = X.b_2(
        509013035,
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

    internal val lambda_2: (P.m_2, Int) -> Any? = X.b_2(
        38465959,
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

    /**
     * AppIcons.shapeValue.value is read each time the body runs, so the label shows whatever value
     * it holds at that moment.
     */
    internal val lambda_3: (P.m_2, Int) -> Any? = X.b_2(
        -196807579,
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
     * P() runs only when changed and 17 is exactly 16 and B() is true. With changed = 16 the
     * result is 16, so B() decides. With changed = 17 (giving 17) or changed = 0 (giving 0), the
     * three texts are drawn without calling B().
     */
    internal val lambda_4: (u.w_2, P.m_2, Int) -> Any? = X.b_2(
        1631396637,
        { box: u.w_2, composer: P.m_2, changed: Int ->
            if (((changed and 17) == 16) && (composer as P.q_2).B()) {
                (composer as P.q_2).P()
            } else {
                // The heading uses the theme headline typography and passes 0L where the two
                // paragraphs below pass the theme text color.
                B3.b(
                    "Safety rules",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.headline,
                    composer, 6, 0, 65534,
                )
                // Lists the senders that are never answered and the header that replies carry; the
                // text is built from three concatenated literals.
                B3.b(
                    "Never answers mailing lists, newsletters, no-reply and automated senders, " +
                            "Precedence: bulk, Auto-Submitted, spam, or mail not addressed to you. " +
                            "Replies carry Auto-Submitted: auto-replied.",
                    null, AppContext.theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.body,
                    composer, 6, 0, 65530,
                )
                // Only this paragraph gets a modifier. It is built from b0.q_2.Companion with
                // Dimens.spacingXSmall as the second of four float values, and the other three are
                // 0f.
                B3.b(
                    ("Limitation: this runs on the phone during a sync. While the phone is off, offline or asleep, " +
                            "no reply goes out; mail that arrived then is answered at the next sync if it is still inside the " +
                            "dates. Reliable replies need a server (not set up)."),
                    androidx.compose.foundation.layout.a_2.l(b0.q_2.Companion,
                        0f, Dimens.spacingXSmall, 0f, 0f, 13),
                    AppContext.theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.body,
                    composer, 6, 0, 65528,
                )
            }
        },
        false,
    )
}

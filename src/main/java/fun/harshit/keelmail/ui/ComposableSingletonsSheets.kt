package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.AppIcons
import app.ui.KitIcon as DefaultLabel
import app.ui.AppIcons as IconRegistry
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The labels here differ only in their icon; the text, colour and trailing arguments are the same
 * in each.
 */
internal object `ComposableSingletons$SheetsKt` {

    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        177638217,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // IconRegistry.find("Clock") can return null. The label then falls back to
                // AppIcons.fallbackShapeValue.value.
                DefaultLabel(
                    IconRegistry.find("Clock") ?: AppIcons.fallbackShapeValue.value,
                    null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_2: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -2113524237,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // Icon functions such as accountIcon() are called on every run of the body, not
                // once when the object is built.
                DefaultLabel(AppIcons.accountIcon(), null, null, AppContext.theme.textColor
            , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_3: (Composer, Int) -> Any? = ComposableLambdaImpl(
        790009429,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                DefaultLabel(MailIcons.folder, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_4: (Composer, Int) -> Any? = ComposableLambdaImpl(
        349160314,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                DefaultLabel(
                    AppIcons.rulesIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_5: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -687850087,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                DefaultLabel(
                    AppIcons.syncIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_6: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -1724860488,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // This is the same icon as the Settings outbox label, but it is built here as a
                // separate value.
                DefaultLabel(
                    MailIcons.outbox, null, null, AppContext.theme.textColor
                   , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_7: (Composer, Int) -> Any? = ComposableLambdaImpl(
        1533096407,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // AppIcons.shapeValue.value is read again on each run, just as in the Settings
                // label that uses it.
                DefaultLabel(
                    AppIcons.shapeValue.value, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_8: (Composer, Int) -> Any? = ComposableLambdaImpl(
        496086006,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                DefaultLabel(
                    AppIcons.sendIcon(), null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )
}

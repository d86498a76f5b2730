package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.AppIcons
import app.ui.KitIcon as DefaultLabel
import app.ui.Spacing as Dimens
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$SettingsUiKt` {

    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        509013035,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                DefaultLabel(
                    MailIcons.outbox, null, null, AppContext.theme.textColor
                        , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_2: (Composer, Int) -> Any? = ComposableLambdaImpl(
        38465959,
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

    internal val lambda_3: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -196807579,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // AppIcons.shapeValue.value is read each time the body runs, not captured once
                // when the object is built.
                DefaultLabel(
                    AppIcons.shapeValue.value, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    /**
     * This lambda takes an extra leading parameter and tests changed against 17 rather than 3. P()
     * is called only when changed and 17 equals 16 and B() is true. For example, changed = 16
     * leads to P() when B() is true, while 17 or 0 always runs the texts.
     */
    internal val lambda_4: (ColumnScope, Composer, Int) -> Any? = ComposableLambdaImpl(
        1631396637,
        false,
        { box: ColumnScope, composer: Composer, changed: Int ->
            if (((changed and 17) == 16) && (composer as ComposerImpl).skipping) {
                (composer as ComposerImpl).skipToGroupEnd()
            } else {
                Text(
                    "Safety rules",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.headline,
                    composer, 6, 0, 65534,
                )
                // This text promises users which senders never get a reply and which header
                // replies carry. Edit it together with the reply behaviour it describes.
                Text(
                    "Never answers mailing lists, newsletters, no-reply and automated senders, " +
                            "Precedence: bulk, Auto-Submitted, spam, or mail not addressed to you. " +
                            "Replies carry Auto-Submitted: auto-replied.",
                    null, AppContext.theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.body,
                    composer, 6, 0, 65530,
                )
                // Only this third text gets a modifier, and its single nonzero value is
                // Dimens.spacingXSmall.
                Text(
                    ("Limitation: this runs on the phone during a sync. While the phone is off, offline or asleep, " +
                            "no reply goes out; mail that arrived then is answered at the next sync if it is still inside the " +
                            "dates. Reliable replies need a server (not set up)."),
                    padding(Modifier.Companion,
                        0f, Dimens.spacingXSmall, 0f, 0f, 13),
                    AppContext.theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppContext.theme.typography.body,
                    composer, 6, 0, 65528,
                )
            }
        },
    )
}

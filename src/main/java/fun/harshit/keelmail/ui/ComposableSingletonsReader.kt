package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.KitIcon as DefaultLabel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object `ComposableSingletons$ReaderKt` {

    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -47046302,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                EmptyArt(MailIcons.inbox, composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_2: (Composer, Int) -> Any? = ComposableLambdaImpl(
        1981485833,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // The second argument is null here, where the Mailbox badge passes "Selected", so
                // this label gets the attach icon and no text string.
                DefaultLabel(
                    MailIcons.attach, null, null, AppContext.theme.textColor
                    , 0.00f, composer, 48, 20
                )
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )
}

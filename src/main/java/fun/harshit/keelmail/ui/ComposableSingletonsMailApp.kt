package `fun`.harshit.keelmail.ui

import app.ui.AppIcons
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Each val is built once, when the object is first used, so every caller shares one lambda
 * instance and none is created per call.
 */
internal object `ComposableSingletons$MailAppKt` {

    /**
     * The body runs unless the low two bits of changed equal 2 and B() is true. For example,
     * changed = 6 gives 6 and 3 = 2, so the body runs only if B() is false. changed = 0 gives 0,
     * so it always runs.
     */
    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        1384949401,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) { PlaneChip(composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_2: (Composer, Int) -> Any? = ComposableLambdaImpl(
        947170308,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) { EmptyArt(MailIcons.mail, composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_3: (Composer, Int) -> Any? = ComposableLambdaImpl(
        1345977847,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) { EmptyArt(AppIcons.emptyArtIcon(), composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    /**
     * This has the same body as lambda_3 but is a separate value with its own number, so editing
     * one leaves the other unchanged.
     */
    internal val lambda_4: (Composer, Int) -> Any? = ComposableLambdaImpl(
        1515121622,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) { EmptyArt(AppIcons.emptyArtIcon(), composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )
}

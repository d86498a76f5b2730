package `fun`.harshit.keelmail.ui

import app.ui.AppIcons
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object `ComposableSingletons$SenderRulesUiKt` {

    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -497058971,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // The empty-state art uses AppIcons.rulesIcon(), the same icon that the Settings
                // and Sheets labels show.
                EmptyArt(AppIcons.rulesIcon(), composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )
}

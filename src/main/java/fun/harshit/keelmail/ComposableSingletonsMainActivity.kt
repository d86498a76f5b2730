package `fun`.harshit.keelmail

import H1.B2
import H1.v1_2
import androidx.compose.runtime.Composer
import `fun`.harshit.keelmail.ui.MailApp
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object `ComposableSingletons$MainActivityKt` {
    internal val lambda_1: (Composer, Int) -> Unit = ComposableLambdaImpl(
        1510995449, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                MailApp(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }
    )
    internal val lambda_2: (Composer, Int) -> Unit = ComposableLambdaImpl(
        -2035540059, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                B2.a(null, 0.0f, lambda_1, composer, 384)
            } else {
                composer.skipToGroupEnd()
            }
        }
    )
    internal val lambda_3: (Composer, Int) -> Unit = ComposableLambdaImpl(
        802410150, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                v1_2.Q(null, lambda_2, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
        }
    )
}

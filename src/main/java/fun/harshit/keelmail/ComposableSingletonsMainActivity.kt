/*
 * Holds three composable lambdas, each handed to the next. lambda_3 passes lambda_2 to v1_2.Q,
 * lambda_2 passes lambda_1 to B2.a, and lambda_1 draws MailApp.
 */
package `fun`.harshit.keelmail

import H1.B2
import H1.v1_2
import X.b_2
import androidx.compose.runtime.Composer
import `fun`.harshit.keelmail.ui.MailApp

internal object `ComposableSingletons$MainActivityKt` {
    internal val lambda_1: (Composer, Int) -> Unit = b_2(
        1510995449, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                // The body runs unless the low two bits of i equal 2 while the composer is
                // skipping. In that case the else branch skips the whole group.
                MailApp(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
        }, false
    )
    internal val lambda_2: (Composer, Int) -> Unit = b_2(
        -2035540059, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                B2.a(null, 0.0f, lambda_1, composer, 384)
            } else {
                composer.skipToGroupEnd()
            }
        }, false
    )
    internal val lambda_3: (Composer, Int) -> Unit = b_2(
        802410150, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                v1_2.Q(null, lambda_2, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
        }, false
    )
}

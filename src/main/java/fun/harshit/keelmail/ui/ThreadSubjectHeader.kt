/*
 * Draws the thread's subject string as one heading line.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppContext
import app.ui.Spacing as Dimens

internal class ThreadSubjectHeader(private val subject: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Both padding arguments are spacingXSmall, so horizontal and vertical padding are equal,
        // and the style follows the current AppContext title type.
        Text(
            subject,
            Modifier.padding(Dimens.spacingXSmall, Dimens.spacingXSmall),
            style = AppContext.current().type.title,
        )
    }
}

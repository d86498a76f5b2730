/*
 * Shows a load error next to a Retry button in a lazy list row; the button launches retryLoad in
 * the supplied coroutine scope on that scope's own context.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.ui.AppContext
import app.ui.AppButton as Button
import app.ui.ButtonStyle as ButtonVariant
import app.ui.Spacing as Dimens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.RetryItemContent(
    errors: Map<String, String>,
    coroutine: CoroutineScope,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = Dimens.spacingSmall),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingXSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first error in the map is shown, and errors must not be empty because first()
        // throws on an empty collection. Weight 1f gives the text whatever width is left so the
        // button keeps its size, and long messages stop at three lines with an ellipsis.
        Text(
            (errors.values).first(),
            modifier = Modifier.weight(1f),
            color = AppContext.palette().danger,
            style = AppContext.palette().typography.small,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        Button("Retry", { coroutine.launch { retryLoad() } }, variant = ButtonVariant.Ghost)
    }
}

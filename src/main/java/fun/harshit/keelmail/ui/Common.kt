/*
 * Shared Compose helpers for the mail UI: per-account accent colors, a tinted avatar showing an
 * initial, URL host display and launching, and a query state holder. rememberQuery ties a screen
 * to MailStore.changes. Each time that flow emits, the screen's query runs again off the main
 * thread, and the last good value is kept if the query fails.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import app.ui.KitShapes.avatar as AvatarShape
import app.ui.Sizes.avatar as AvatarSize
import app.ui.kitTokens as keel
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Picks one of the theme's accent colors by index, falling back to the background color.
@Composable
internal fun accountColor(index: Int): Color {
    val accents = keel.accents
    // floorMod keeps negative or oversized indexes in range: with five accents, index 7 gives 2
    // and index -1 gives 4.
    return if (accents.isEmpty()) keel.bg else accents[Math.floorMod(index, accents.size)]
}

/**
 * A null account uses accent 0.
 */
@Composable
internal fun accountColor(account: Account?): Color = accountColor(account?.color ?: 0)

@Composable
internal fun Avatar(
    address: MailAddress,
    color: Color,
    modifier: Modifier = Modifier,
    size: Dp = AvatarSize
) {
    Box(
        modifier.size(size).background(color.copy(alpha = 0.22f), AvatarShape),
        contentAlignment = Alignment.Center
    ) {
        // The initial is drawn in the account color moved 35% toward the background, on a backdrop
        // of the same color at 22% alpha.
        Text(
            address.initial,
            color = lerp(color, keel.bg, 0.35f),
            style = keel.type.label
        )
    }
}

/**
 * Falls back to the first 60 characters of the URL when parsing throws or gives a null or blank
 * host, as with a mailto: address.
 */
internal fun hostOfUrl(url: String): String =
    (runCatching { Uri.parse(url).host }.getOrNull() ?: "").ifBlank {
        url.take(60)
    }

/**
 * Returns false instead of throwing when startActivity fails, such as when no app handles the URL;
 * NEW_TASK lets a non-Activity context start it.
 */
internal fun openUrl(ctx: Context, url: String): Boolean =
    runCatching {
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.isSuccess

// Runs the query off the main thread again whenever the store changes; a failed query keeps the previous value.
@Composable
internal fun <T> rememberQuery(vararg keys: Any?, initial: T, query: () -> T): State<T> {
    val changes by MailStore.changes.collectAsState()
    return produceState(initial, changes, *keys) {
        value = withContext(Dispatchers.IO) {
            runCatching { query() }.getOrElse { value }
        }
    }
}

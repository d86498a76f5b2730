package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable

/** Composes the given item content in its own slot. */
@Composable
internal fun ItemSlotContent(
    item: @Composable () -> Unit,
) {
    // A separate composable gives the item its own restart scope.
    item()
}

/*
 * Provides the trailing list row that drives paging of older messages and renders the LoadOlder
 * control.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Msg

/** List item that runs the page-limit effect and shows [LoadOlder]. */
@Composable
private fun LazyItemScope.LoadOlderRow(
    hasMoreLocal: Boolean,
    all: List<Msg>,
    limitDelegate: Any,
    scope: Scope,
) {
    // Keyed on the flag and the list size, so each newly loaded page restarts the effect.
    LaunchedEffect(hasMoreLocal, all.size) {
        loadOlderEffect(hasMoreLocal, limitDelegate)
    }
    LoadOlder(scope, hasMoreLocal)
}

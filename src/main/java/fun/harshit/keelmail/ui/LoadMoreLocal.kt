/*
 * Grows the local limit by 50 (for example, 100 becomes 150), but only when hasMoreLocal is true.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.MutableIntState

internal fun loadMoreLocal(hasMoreLocal: Boolean, limit: MutableIntState) {
    if (hasMoreLocal) limit.intValue += 50
}

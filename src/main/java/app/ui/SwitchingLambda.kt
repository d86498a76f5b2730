package app.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.lifecycle.LifecycleOwner
import java.lang.Runnable
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl

// Several small lambdas share this class; caseIndex picks the body that runs.
class SwitchingLambda(
    val primary: Any?,
    val caseIndex: Int,
    val secondary: Any?,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        // A caseIndex outside 0..6 falls through to the else branch.
        return when (caseIndex) {
            0 -> {
                val scope = p0 as DrawScope
                // The corner radius is half of Size.getHeight(scope.f()). For example, a value of 40
                // gives 20 in both directions for both draws.
                val radius = Size.getHeight(scope.size) / 2.0f
                val cornerRadius = CornerRadius(radius, radius)
                DrawScope.drawRoundRect(
                    scope,
                    ((primary as State).value as Color).value,
                    0L,
                    0L,
                    cornerRadius,
                    null,
                    246,
                )
                // This draw uses the same corners as the first and comes after it, so it paints
                // over it.
                DrawScope.drawRoundRect(
                    scope,
                    ((secondary as State).value as Color).value,
                    0L,
                    0L,
                    cornerRadius,
                    Stroke(scope.toPx(Borders.width), 0.0f, 0, 0, 30),
                    230,
                )
                return Unit
            }

            1 -> {
                val scope = p0 as DrawScope
                val progress = primary as Animatable
                // Nothing is drawn while progress is zero or negative.
                if ((progress.value as Number).toFloat() > 0.0f) {
                    val fillColor = Color.copy(AppTheme.tokens().primary, 0.3f)
                    // The x offset comes from secondary and y is always 0. The width comes from
                    // progress.
                    val topLeft = Offset(((secondary as Animatable).value as Number).toFloat(), 0.0f)
                    val size = Size((progress.value as Number).toFloat(), Size.getHeight(scope.size))
                    val radius = scope.toPx(AppTheme.tokens().corners.medium)
                    DrawScope.drawRoundRect(scope, fillColor, topLeft, size, CornerRadius(radius, radius), null, 240)
                }
                return Unit
            }

            2 -> {
                val coordinates = p0 as LayoutCoordinates
                val top = Offset.getX(positionInRoot(coordinates))
                // Only the high 32 bits of coordinates.F() are kept. For example,
                // 0x0000_0064_0000_0032 gives 100.
                val width = (coordinates.size shr 32).toInt().toFloat()
                val entry = Pair(top, width)
                (primary as SnapshotStateMap).put(secondary as String, entry)
                return Unit
            }

            3 -> {
                val index = p0 as Int
                // index must be within secondary's list, or List.get throws. Only the pair's
                // second value is passed on.
                val value = ((secondary as List<*>).get(index) as Pair<*, *>).second
                (primary as (Any?) -> Any?).invoke(value)
                return Unit
            }

            4 -> {
                val coordinates = p0 as LayoutCoordinates
                val bounds = (primary as BoundsRegistry).bounds
                val rect = findRootCoordinates(coordinates).localBoundingBoxOf(coordinates, true)
                val right = rect.right
                val bottom = rect.bottom
                val left = rect.left
                val top = rect.top
                val entry = Bounds(left, top, right, bottom)
                bounds.put(secondary as String, entry)
                return Unit
            }

            5 -> {
                val scope = p0 as DisposableEffectScope
                val skipState = kotlin.jvm.internal.E_2()
                val context = secondary as Context
                // The observer and the returned disposer share one skipState instance.
                val observer = LifecycleWatcher(skipState, 0, context)
                val owner = primary as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                // Unlike the other branches, this one returns the disposer instead of Unit.
                return LifecycleDisposer(owner, observer, skipState, 1)
            }

            6 -> {
                val cause = p0 as Throwable?
                (primary as HandlerContext).handler.removeCallbacks(secondary as Runnable)
                return Unit
            }

            else -> {
                val cause = p0 as Throwable?
                val element = (secondary as MutexImpl.CancellableContinuationWithOwner).owner
                (primary as MutexImpl).unlock(element)
                return Unit
            }
        }
    }
}

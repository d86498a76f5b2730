/*
 * Eight bodies share this class. primary and secondary hold each body's captured values and are
 * cast differently per case. The drawing cases read state values and draw rounded shapes. The
 * layout cases record a position or bounds under the secondary string key. The remaining cases
 * forward a list pick, register a lifecycle observer, or remove callbacks.
 */
package app.ui

import android.content.Context

// Several small lambdas share this class; caseIndex picks the body that runs.
class SwitchingLambda(
    val primary: Any?,
    val caseIndex: Int,
    val secondary: Any?,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        return when (caseIndex) {
            0 -> {
                val scope = p0 as k0.f_2
                // The radius is half of h0.k_2.b(scope.f()). For example, if that returns 40, both
                // shapes get a corner radius of 20.
                val radius = h0.k_2.b(scope.f()) / 2.0f
                val cornerRadius = T.l_2.c(radius, radius)
                k0.f_2.o0(
                    scope,
                    ((primary as P.l1_2).value as i0.B_2).a,
                    0L,
                    0L,
                    cornerRadius,
                    null,
                    246,
                )
                // The second shape uses secondary's color and adds a k0.k_2 built from
                // Borders.width converted by scope.V. It is drawn after the first shape.
                k0.f_2.o0(
                    scope,
                    ((secondary as P.l1_2).value as i0.B_2).a,
                    0L,
                    0L,
                    cornerRadius,
                    k0.k_2(scope.V(Borders.width), 0.0f, 0, 0, 30),
                    230,
                )
                return Unit
            }

            1 -> {
                val scope = p0 as k0.f_2
                val progress = primary as o.d_2
                // Nothing is drawn while progress.d() is 0 or less. Otherwise the width is
                // progress.d() and the x offset is secondary's d().
                if ((progress.d() as Number).toFloat() > 0.0f) {
                    val fillColor = i0.B_2.b(0.3f, AppTheme.tokens().primary)
                    val topLeft = U.s_2.g(((secondary as o.d_2).d() as Number).toFloat(), 0.0f)
                    val size = U.s_2.i((progress.d() as Number).toFloat(), h0.k_2.b(scope.f()))
                    val radius = scope.V(AppTheme.tokens().corners.medium)
                    k0.f_2.o0(scope, fillColor, topLeft, size, T.l_2.c(radius, radius), null, 240)
                }
                return Unit
            }

            2 -> {
                val coordinates = p0 as x0.v_2
                val top = h0.e_2.d(x0.c0_2.h(coordinates))
                // shr 32 keeps the high 32 bits of the Long returned by F(), and that value
                // becomes the stored width.
                val width = (coordinates.F() shr 32).toInt().toFloat()
                val entry = Pair(top, width)
                (primary as Z.A_2).put(secondary as String, entry)
                return Unit
            }

            3 -> {
                val index = p0 as Int
                // List.get throws IndexOutOfBoundsException for an index outside secondary. Only
                // the Pair's second value reaches the primary callback.
                val value = ((secondary as List<*>).get(index) as Pair<*, *>).second
                (primary as (Any?) -> Any?).invoke(value)
                return Unit
            }

            4 -> {
                val coordinates = p0 as x0.v_2
                val bounds = (primary as BoundsRegistry).bounds
                // The rect fields c, d, a and b are read as right, bottom, left and top, then
                // passed to Bounds in left, top, right, bottom order.
                val rect = x0.c0_2.f(coordinates).L(coordinates, true)
                val right = rect.c
                val bottom = rect.d
                val left = rect.a
                val top = rect.b
                val entry = Bounds(left, top, right, bottom)
                bounds.put(secondary as String, entry)
                return Unit
            }

            5 -> {
                val scope = p0 as P.J
                val skipState = kotlin.jvm.internal.E_2()
                val context = secondary as Context
                // The same skipState object goes to both the observer and the returned
                // LifecycleDisposer, so the two share it.
                val observer = LifecycleWatcher(skipState, 0, context)
                val owner = primary as androidx.lifecycle.u_2
                owner.lifecycle.a(observer)
                return LifecycleDisposer(owner, observer, skipState, 1)
            }

            6 -> {
                // Removes secondary from the callbacks of primary's d. The cause argument is not
                // read.
                val cause = p0 as Throwable?
                (primary as j2.b_2).d.removeCallbacks(secondary as h1.a_2)
                return Unit
            }

            else -> {
                // Any caseIndex other than 0 to 6, including negative values, runs this body.
                val cause = p0 as Throwable?
                val element = (secondary as r2.b_2).c
                (primary as r2.c_2).e(element)
                return Unit
            }
        }
    }
}

/*
 * Lays out caller content in a layout whose modifier is combined with FillElement. The layout goes
 * through the factory, W(...) and key-hash sequence, then content runs, and a BottomHost is
 * emitted after it with bottomPadding applied.
 */
package app.ui

import androidx.compose.foundation.layout.FillElement
import `fun`.harshit.keelmail.ui.CompositionHelpers

class FillColumnContent(
    val modifier: b0.q_2,
    val content: (Any?, Any?) -> Any?,
    val contentColor: L.P2,
    val bottomPadding: Float,
) : (Any?, Any?) -> Any {
    override fun invoke(any: Any?, anyInt: Any?): Any {
        val composer = any as P.m_2
        // With mask 3, flags of 2 pass and flags of 3 fail. Only on a pass is B() checked, and P()
        // is then called instead of emitting anything.
        if ((anyInt as Number).toInt() and 3 == 2 && (composer as P.q_2).B()) {
            (composer as P.q_2).P()
        } else {
            val fill: FillElement = androidx.compose.foundation.layout.c_2.c
            val filled = modifier.f(fill)
            val measurePolicy = u.p_2.e(b0.b_2.b, false)
            val impl = composer as P.q_2
            val keyHash = impl.P_3
            val locals = impl.m()
            val materialized = b0.a_2.d(composer, filled)
            val factory = z0.j_2.b
            impl.Z()
            if (impl.O) {
                impl.l(factory)
            } else {
                impl.i0()
            }
            P.d_2.W(composer, z0.j_2.f, measurePolicy)
            P.d_2.W(composer, z0.j_2.e, locals)
            val setKeyHash = z0.j_2.g
            if (impl.O || impl.K() != keyHash) {
                CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            P.d_2.W(composer, z0.j_2.d, materialized)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // content is called with flags 0 before BottomHost, so BottomHost follows it in
            // emission order.
            content(composer, 0)
            // bottomPadding is the only non-zero float passed to a_2.l. The base modifier comes
            // from boxScope.a with b0.b_2.i.
            val hostModifier = androidx.compose.foundation.layout.a_2.l(
                u.e_2.i(boxScope.a(b0.q_2.Companion, b0.b_2.i)),
                0.0f,
                0.0f,
                0.0f,
                bottomPadding,
                7,
            )
            Widgets.BottomHost(contentColor, hostModifier, composer, 6)
            impl.p(true)
        }
        return Unit
    }
}

/*
 * Wraps one content lambda as a two-argument function that takes a composer and a changed-flags
 * number, then either calls the content as it is or builds a column node around it; both branches
 * return Unit.
 */
package app.ui

import `fun`.harshit.keelmail.ui.ComposeHelpers

/** Renders [content] directly in mode 0, otherwise inside a full-width padded column. */
class ContentLambda(
    private val content: X.b_2,
    private val mode: Int
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be a P.m_2 and p2 a Number, or the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as P.m_2
        val changed = (p2 as Number).toInt()

        if (mode == 0) {
            // When the low two bits of changed equal 2 and B() returns true, the content is not
            // invoked at all; for example changed 6 has low bits 2, while changed 7 has 3.
            if ((changed and 3) == 2 && (composer as P.q_2).B()) {
                composer.P()
            } else {
                content.invoke(composer, 0)
            }
            return Unit
        }
        // Any mode other than 0, such as 1 or -1, reaches this column path.
        if ((changed and 3) == 2 && (composer as P.q_2).B()) {
            composer.P()
        } else {
            val modifier = u.e_2.i(
                u.e_2.g(
                    androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.c_2.d(b0.q_2.Companion, 1f),
                            Dimens.contentPadding(),
                            0f,
                            2
                        ),
                        0f,
                        0f,
                        0f,
                        Dimens.screenPadding(),
                        7
                    )
                )
            )
            val columnLayout = u.u_2.a(
                u.l_2.c,
                b0.b_2.n,
                composer,
                0
            )
            val impl = composer as P.q_2
            val compoundKey = impl.P_3
            val providers = impl.m()
            val modifier2 = b0.a_2.d(composer, modifier)
            val nodeFactory = z0.j_2.b
            // Z() and the p(true) after the content bracket the column; O picks l(nodeFactory) or
            // i0() between them.
            impl.Z()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.i0()
            }
            P.d_2.W(composer, z0.j_2.f, columnLayout)
            P.d_2.W(composer, z0.j_2.e, providers)
            val keyHashSetter = z0.j_2.g
            // The key hash is set when O is true or K() differs from the stored compound key.
            if ((impl.O || impl.K() != compoundKey)) {
                ComposeHelpers.setCompositeKeyHash(compoundKey, impl, compoundKey, keyHashSetter)
            }
            P.d_2.W(composer, z0.j_2.d, modifier2)
            // Unlike mode 0, the content gets the column scope u.x_2.a and 6 instead of 0.
            content.invoke(u.x_2.a, composer, 6)
            impl.p(true)
        }
        return Unit
    }
}

/*
 * Draws a dialog card as a two-argument composable function: it finds the dialog window behind the
 * current view and remembers a DimAmountSetter for it, then emits an outer column holding a header
 * column with title, optional message and optional body, a divider and one of three button
 * arrangements. The composer calls form nested pairs, each Z() closed by a p(true) and each V(key)
 * by a p(false), and every branch keeps these balanced. Colours and spacing are read from
 * AppContext.current() and Dimens on each invocation.
 */
package app.ui

import L.B3

import android.view.View
import android.view.ViewParent
import android.view.Window

import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import `fun`.harshit.keelmail.ui.ComposeHelpers

/** Dialog card: dims the dialog window, shows a title, optional message and body, then the buttons. */
class MessageCard(
    private val dimAmount: Float,
    private val maxHeight: Float,
    private val dismissText: String?,
    private val confirmText: String,
    private val onConfirm: () -> Unit,
    private val confirmColor: Long,
    private val stackButtons: Boolean,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val message: String?,
    private val body: ((Any?, Any?, Any?) -> Any?)?
) : (Any?, Any?) -> Any? {
    /**
     * o1 must be a P.m_2 and o2 a Number; when o2's low two bits equal 2 and B() returns true,
     * nothing below runs.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as P.m_2

        if (((o2 as Number).toInt() and 3) == 2 && (composer as P.q_2).B()) {
            composer.P()
        } else {
            val localView = AndroidCompositionLocals_androidKt.f
            val impl = composer as P.q_2
            val view = impl.k(localView) as View
            // Only a parent of type Y0.p_2 can supply a window; any other parent, or none, leaves
            // decorarWindow null, and that null is still passed to DimAmountSetter.
            var parent: ViewParent? = view.parent
            if (parent !is Y0.p_2) {
                parent = null
            }
            val decorarWindow: Window? = (parent as Y0.p_2?)?.a()

            // Applies the dim amount to the dialog window
            impl.V(773665028)
            // The two checks use the non-short-circuit or, so h and c both run every time; a new
            // DimAmountSetter replaces the remembered one when either returns true or K() returns
            // P.l_2.b, otherwise the previous setter is reused.
            val dimStyle = impl.h(decorarWindow) or impl.c(dimAmount)
            var rememberVal = impl.K()
            if (dimStyle || rememberVal === P.l_2.b) {
                rememberVal = DimAmountSetter(decorarWindow, dimAmount)
                impl.f0(rememberVal)
            }
            @Suppress("UNCHECKED_CAST")
            val onDispose = rememberVal as () -> Unit
            impl.p(false)
            P.d_2.i(onDispose, impl)

            val modifier = b0.q_2.Companion
            // screenPadding, 300 and maxHeight are the only size inputs to the card's outer
            // modifier, and maxHeight comes straight from the constructor.
            val modifier2 = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.c_2.r(
                    androidx.compose.foundation.layout.a_2.j(modifier, Dimens.screenPadding(), 0f, 2),
                    0f,
                    300,
                    1
                ),
                0f,
                maxHeight,
                1
            )
            val pressModifier = PressModifiers.local
            val modifier3 = b0.a_2.b(modifier2, ThreeArgLambda.INSTANCE_2)
            val animSpec = AnimationSpecs.standard
            // Only the exact string continuous selects a SpringSpec built from cornerRadius and
            // 14; any other value, including the round held by ThemeExtras.DEFAULT, uses
            // ShimmerSpec.shape().
            val isContinuous = AppContext.current().extras.corner == "continuous"
            val spring = if (isContinuous) SpringSpec(AppContext.current().shapes.cornerRadius, 14) else ShimmerSpec.shape()
            val modifier4 = U.s_2.t(modifier3, spring)

            val isDark = AppContext.current().isDark
            val level = U.s_2.C(1, 0, 2)
            // Card color by elevation level and dark mode
            val color = if (level != 0) {
                // Level 0 uses background; level 1 uses surfaceElevated in dark mode and
                // background otherwise; any other level passes surfaceElevated, textPrimary and
                // 0.065f to i0.k0_2.p in dark mode and uses surface in light mode.
                if (level != 1) {
                    if (isDark) {
                        i0.k0_2.p(AppContext.current().surfaceElevated, AppContext.current().textPrimary, 0.065f)
                    } else {
                        AppContext.current().surface
                    }
                } else {
                    if (isDark) AppContext.current().surfaceElevated else AppContext.current().background
                }
            } else {
                AppContext.current().background
            }
            val modifier5 = androidx.compose.foundation.a_2.a(modifier4, color, i0.k0_2.a)
            val columnLayout = u.u_2.a(
                u.l_2.c,
                b0.b_2.n,
                impl,
                0
            )
            val compoundKey = impl.P_3
            val providers = impl.m()
            val modifier6 = b0.a_2.d(impl, modifier5)
            val nodeFactory = z0.j_2.b
            // This Z() is matched by the final p(true), so the outer column wraps the header, the
            // divider and the buttons.
            impl.Z()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.i0()
            }
            P.d_2.W(impl, z0.j_2.f, columnLayout)
            P.d_2.W(impl, z0.j_2.e, providers)
            if (impl.O || impl.K() != compoundKey) {
                ComposeHelpers.setCompositeKeyHash(compoundKey, impl, compoundKey, z0.j_2.g)
            }
            P.d_2.W(impl, z0.j_2.d, modifier6)

            // The same column scope is used for the header modifier and is later passed to body.
            val columnScope = u.x_2.a
            val modifier7 = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.a_2.j(
                    T0.B_2.s0(columnScope.c(modifier, false), T0.B_2.g0(impl)),
                    Dimens.contentPadding(),
                    0f,
                    2
                ),
                0f,
                Dimens.contentPadding(),
                0f,
                Dimens.itemSpacing(),
                5
            )
            val columnLayout2 = u.u_2.a(
                u.l_2.g(Dimens.textSpacing()),
                b0.b_2.o,
                impl,
                48
            )
            val headerKey = impl.P_3
            val providers2 = impl.m()
            val modifier8 = b0.a_2.d(impl, modifier7)
            impl.Z()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.i0()
            }
            P.d_2.W(impl, z0.j_2.f, columnLayout2)
            P.d_2.W(impl, z0.j_2.e, providers2)
            if (impl.O || impl.K() != headerKey) {
                ComposeHelpers.setCompositeKeyHash(headerKey, impl, headerKey, z0.j_2.g)
            }
            P.d_2.W(impl, z0.j_2.d, modifier8)

            val titleModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1f)
            impl.V(745092786)
            // No key is checked here, so FixedValueProvider(5) is created only when K() returns
            // P.l_2.b and is reused on later passes.
            var rememberVal2 = impl.K()
            if (rememberVal2 === P.l_2.b) {
                rememberVal2 = FixedValueProvider(5)
                impl.f0(rememberVal2)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = rememberVal2 as (Any?) -> Unit
            impl.p(false)
            val modifier9 = G0.p_2.b(
                titleModifier,
                false,
                onClick
            )
            val titleStyle = ComposeScreens.typography().headline
            val titleColor = AppContext.current().textPrimary
            val textAlign = T0.w_2(3)
            // The title always renders with the headline style and textPrimary; the message below
            // uses the body style and textSecondary with the same T0.w_2(3) argument.
            B3.b(title, modifier9, titleColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null, titleStyle, impl, 0, 0, 65016)

            // The V(745096193) and p(false) calls run whether or not message is null, so the
            // bracket stays balanced on both paths.
            impl.V(745096193)
            val message2 = message
            if (message2 != null) {
                val modifier10 = androidx.compose.foundation.layout.c_2.d(modifier, 1f)
                val bodyStyle = ComposeScreens.typography().body
                val color2 = AppContext.current().textSecondary
                val textAlign2 = T0.w_2(3)
                B3.b(message2, modifier10, color2, 0L, null, null, null, 0L, null, textAlign2, 0L, 0, false, 0, 0, null, bodyStyle, impl, 48, 0, 65016)
            }
            impl.p(false)

            impl.V(745100729)
            val body2 = body
            if (body2 != null) {
                // body gets its own column, built with sectionSpacing in its modifier and
                // itemSpacing between children, and is invoked with the shared column scope and 6.
                val modifier11 = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.c_2.d(modifier, 1f),
                    0f,
                    Dimens.sectionSpacing(),
                    0f,
                    0f,
                    13
                )
                val columnLayout3 = u.u_2.a(
                    u.l_2.g(Dimens.itemSpacing()),
                    b0.b_2.n,
                    impl,
                    0
                )
                val contentKey = impl.P_3
                val providers3 = impl.m()
                val modifier12 = b0.a_2.d(impl, modifier11)
                impl.Z()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.i0()
                }
                P.d_2.W(impl, z0.j_2.f, columnLayout3)
                P.d_2.W(impl, z0.j_2.e, providers3)
                if (impl.O || impl.K() != contentKey) {
                    ComposeHelpers.setCompositeKeyHash(contentKey, impl, contentKey, z0.j_2.g)
                }
                P.d_2.W(impl, z0.j_2.d, modifier12)
                body2.invoke(columnScope, impl, 6)
                impl.p(true)
            }
            impl.p(false)

            // This p(true) pairs with the header column's Z(), so the divider below sits in the
            // outer column after title, message and body.
            impl.p(true)
            UiComponents.divider(null, impl, 0)

            val dismissText2 = dismissText
            // Without dismissText only the confirm button is shown and stackButtons is ignored;
            // with it, stackButtons true puts confirm above a divider and dismiss, while false
            // lays out dismiss, a divider-coloured bar and confirm side by side.
            if (dismissText2 == null) {
                impl.V(268876093)
                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, androidx.compose.foundation.layout.c_2.d(modifier, 1f), impl, 24960)
                impl.p(false)
            } else if (stackButtons) {
                impl.V(-254653536)
                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, androidx.compose.foundation.layout.c_2.d(modifier, 1f), impl, 24960)
                UiComponents.divider(null, impl, 0)
                // The dismiss button always gets textTertiary and false, where confirm gets
                // confirmColor and true.
                UiComponents.dialogButton(dismissText2, onDismiss, false, AppContext.current().textTertiary, androidx.compose.foundation.layout.c_2.d(modifier, 1f), impl, 24960)
                impl.p(false)
            } else {
                impl.V(-254392175)
                val modifier13 = androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.c_2.d(modifier, 1f))
                val rowLayout = u.j0_2.a(u.l_2.a, b0.b_2.k, impl, 0)
                val rowKey = impl.P_3
                val providers4 = impl.m()
                val modifier14 = b0.a_2.d(impl, modifier13)
                impl.Z()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.i0()
                }
                P.d_2.W(impl, z0.j_2.f, rowLayout)
                P.d_2.W(impl, z0.j_2.e, providers4)
                if (impl.O || impl.K() != rowKey) {
                    ComposeHelpers.setCompositeKeyHash(rowKey, impl, rowKey, z0.j_2.g)
                }
                P.d_2.W(impl, z0.j_2.d, modifier14)

                val color3 = AppContext.current().textTertiary
                val modifier15 = u.l0_2.a(modifier, 1f)
                val fillHeight: FillElement = androidx.compose.foundation.layout.c_2.b
                // In the row, dismiss comes first and confirm last, each built from
                // u.l0_2.a(modifier, 1f) plus fillHeight, with 384 in place of the 24960 used by
                // the full-width buttons.
                UiComponents.dialogButton(dismissText2, onDismiss, false, color3, modifier15.f(fillHeight), impl, 384)

                // The separator is a u.p_2 box whose modifier uses dividerThickness and
                // fillHeight, filled with the divider colour.
                val modifier16 = androidx.compose.foundation.layout.c_2.q(modifier, UiComponents.dividerThickness).f(fillHeight)
                val color4 = AppContext.current().divider
                val bgMod = androidx.compose.foundation.a_2.a(modifier16, color4, i0.k0_2.a)
                u.p_2.a(bgMod, impl, 0)

                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, u.l0_2.a(modifier, 1f).f(fillHeight), impl, 384)
                // p(true) pairs with the row's Z(), and p(false) pairs with V(-254392175).
                impl.p(true)
                impl.p(false)
            }
            // Pairs with the outer column's Z(), ending the card.
            impl.p(true)
        }
        return Unit
    }
}

/*
 * Renders a sync status row: a clipped, bordered container holding a status indicator, a status
 * text and, when allowed, a "Sync now" control. The row's semantics block is created once and
 * reused. The control's action is rebuilt only when the h/f checks on view and onSyncClick report
 * a change. invoke reads no flag mask and always emits.
 */
package app.ui

import L.B3

import android.view.View
import `fun`.harshit.keelmail.ui.CompositionHelpers

class SyncSectionContent(
    val allowSync: Boolean,
    val syncing: Boolean,
    val onSyncClick: (() -> Any?)?,
    val view: View,
    val statusText: P.h0_2,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(any: Any?, anyInt: Any?, anyInt2: Any?): Any {
        val scope = any as n.u_2
        val composer = anyInt as P.m_2
        (anyInt2 as Number).toInt()
        val modifierCompanion = b0.q_2.Companion
        // The chain is applied innermost first: c_2.d with 1.0f, c_2.h with Sizes.minRowHeight,
        // a_2.a with accent scaled by 0.12 and the container shape, B_2.q with Borders.width and
        // accent scaled by 0.4, then a_2.i with large and medium spacing.
        val clip = androidx.compose.foundation.layout.a_2.i(
            T0.B_2.q(
                androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.c_2.h(
                        androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f),
                        Sizes.minRowHeight,
                        0.0f,
                        2,
                    ),
                    i0.B_2.b(0.12f, AppTheme.tokens().accent),
                    AppShapes.container(),
                ),
                Borders.width,
                i0.B_2.b(0.4f, AppTheme.tokens().accent),
                AppShapes.container(),
            ),
            Spacing.large(),
            Spacing.medium(),
        )
        val impl = composer as P.q_2
        impl.V(684730183)
        var remembered = impl.K()
        val empty = P.l_2.b
        // SemanticsBlock(17) is created only when K() returns the empty marker. No inputs are
        // checked, so the first block is reused on every later pass.
        if (remembered == empty) {
            remembered = SemanticsBlock(17)
            impl.f0(remembered)
        }
        val semantics = remembered as (Any?) -> Any?
        impl.p(false)
        val rowModifier = G0.p_2.b(clip, false, semantics)
        val defaultArrangement = u.l_2.a
        val arrangement = u.l_2.g(Spacing.medium())
        val measurePolicy = u.j0_2.a(arrangement, b0.b_2.l, impl, 48)
        val keyHash = impl.P_3
        val locals = impl.m()
        val materialized = b0.a_2.d(impl, rowModifier)
        val factory = z0.j_2.b
        impl.Z()
        if (impl.O) {
            impl.l(factory)
        } else {
            impl.i0()
        }
        P.d_2.W(impl, z0.j_2.f, measurePolicy)
        P.d_2.W(impl, z0.j_2.e, locals)
        val setKeyHash = z0.j_2.g
        if (impl.O || impl.K() != keyHash) {
            CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
        }
        P.d_2.W(impl, z0.j_2.d, materialized)
        val indicatorColor = AppTheme.tokens().accent
        // The indicator flag is true when sync is not allowed or is already running. For example,
        // allowSync=true with syncing=false gives false.
        Widgets.StatusIndicator(indicatorColor, !allowSync || syncing, null, impl, 0)
        // statusText.value is read on every invoke and is cast to String.
        val text = statusText.value as String
        val weighted = u.l0_2.a(modifierCompanion, 1.0f)
        val typography = AppTheme.tokens().typography
        B3.b(
            text,
            weighted,
            AppTheme.tokens().onSurface,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            typography.body,
            impl,
            0,
            0,
            65528,
        )
        // This V(...) is matched by the p(false) after the if, so both run whether or not the
        // control is emitted.
        impl.V(252320136)
        val syncNow = onSyncClick
        // The control exists only when a callback is present, allowSync is true and syncing is
        // false. For example, allowSync=true with syncing=true hides it and sets the indicator
        // flag to true.
        if (syncNow != null && allowSync && !syncing) {
            impl.V(252323038)
            // or does not short-circuit, so h(view) and f(syncNow) both run. ViewAction(view,
            // syncNow, 6) is rebuilt when either returns true or when K() returns the empty
            // marker.
            val invalid = impl.h(view) or impl.f(syncNow)
            var action = impl.K()
            if (invalid || action == empty) {
                action = ViewAction(view, syncNow, 6)
                impl.f0(action)
            }
            val syncAction = action as () -> Any?
            impl.p(false)
            val shape = AppShapes.button()
            // "Sync now" is passed to pressable along with the remembered syncAction and is also
            // shown as the text. The label uses typography.label rather than body.
            val buttonModifier = androidx.compose.foundation.layout.a_2.i(
                Widgets.pressable(
                    modifierCompanion,
                    syncAction,
                    false,
                    shape,
                    G0.k_2(0),
                    "Sync now",
                    0.0f,
                    null,
                    null,
                    226,
                ),
                Spacing.medium(),
                Spacing.small(),
            )
            val labelTypography = AppTheme.tokens().typography
            B3.b(
                "Sync now",
                buttonModifier,
                AppTheme.tokens().primary,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                labelTypography.label,
                impl,
                6,
                0,
                65528,
            )
        }
        impl.p(false)
        impl.p(true)

        return Unit
    }
}

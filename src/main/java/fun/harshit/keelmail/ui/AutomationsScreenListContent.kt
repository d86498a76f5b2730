/*
 * Lays out the automations list as one column: a top bar block, a row with "New rule" and
 * "Presets", a row with "Activity log" and "Templates", a placeholder when there are no rows, one
 * clickable entry per row, and a "Limits" section. Each column or row node follows one order: Z(),
 * then l(nodeConstructor) or i0(), the W setters for policy, locals, key hash and modifier, then
 * its children, then a closing p(true). Click lambdas are cached through K() and f0() inside
 * V(key)…p(false) groups. The delegates other than rowsDelegate and presetsDelegate are only
 * passed on to nested content objects built with X.h_2.c.
 */
package `fun`.harshit.keelmail.ui

import H1.v1_2
import H1.y2
import P.l1_2
import android.content.Context
import `fun`.harshit.keelmail.core.AutoLimits
import kotlinx.coroutines.CoroutineScope
import P.h0_2
import P.e0_2
import P.m_2
import P.q_2

/**
 * onEdit, onLog and onTemplates are wired straight to clicks, presetsDelegate feeds the Presets
 * click, and rowsDelegate supplies the list that is read twice below.
 */
internal class AutomationsScreenListContent(
    private val killDelegate: h0_2,
    private val coroutine: CoroutineScope,
    private val ctx: Context,
    private val limits: AutoLimits,
    private val countsDelegate: l1_2,
    private val onEdit: (String) -> Unit,
    private val presetsDelegate: h0_2,
    private val onLog: () -> Unit,
    private val onTemplates: () -> Unit,
    private val rowsDelegate: l1_2,
    private val confirmDelegate: h0_2,
    private val snack: y2,
    private val ruleDayDelegate: e0_2,
    private val acctDayDelegate: e0_2,
    private val globDayDelegate: e0_2,
    private val maxRcptDelegate: e0_2,
    private val flowLiveDelegate: h0_2
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        // When the two low bits of changed are exactly 2 (changed = 6 gives 6 and 3 = 2) and B()
        // returns true, P() is called and nothing is emitted; values such as 3 or 0 always go on
        // to build the full layout.
        if ((changed and 3) == 2) {
            val skipComposer = composer as q_2
            if (skipComposer.B()) {
                skipComposer.P()
                return
            }
        }
        val modifier = b0.q_2.Companion
        val columnModifier = androidx.compose.foundation.layout.a_2.i(
            T0.B_2.s0(modifier, T0.B_2.g0(composer)), H1.o_2.a(), H1.o_2.c()
        )
        val columnArrangement = u.l_2.g(H1.o_2.b())

        // Column with spaced children
        val columnPolicy = u.u_2.a(columnArrangement, b0.b_2.n, composer, 0)
        val composerImpl = composer as q_2
        val columnKeyHash = composerImpl.P_3
        val columnLocals = composerImpl.m()
        val columnMaterialized = b0.a_2.d(composer, columnModifier)
        val nodeConstructor = z0.j_2.b
        composerImpl.Z()
        // Whether O is true picks l(nodeConstructor) or i0(), and the same W setters follow on
        // both paths, so policy, locals and modifier are written either way.
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.i0()
        }
        val setMeasurePolicy = z0.j_2.f
        P.d_2.W(composer, setMeasurePolicy, columnPolicy)
        val setLocals = z0.j_2.e
        P.d_2.W(composer, setLocals, columnLocals)
        val setKeyHash = z0.j_2.g
        // The key hash is written only on the O path or when K() no longer equals the P_3 value
        // captured before the node opened.
        if (composerImpl.O || composerImpl.K() != columnKeyHash) {
            LayoutNodeUpdates.updateKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = z0.j_2.d
        P.d_2.W(composer, setModifier, columnMaterialized)

        // The top bar block receives killDelegate, coroutine, ctx, limits and countsDelegate.
        v1_2.f(null, null, X.h_2.c(-1160070669, AutomationsScreenTopBarContent(killDelegate, coroutine, ctx, limits, countsDelegate), composer), composer, 384, 3)

        // Row: "New rule" and "Presets"
        val rowArrangement = u.l_2.g(H1.o_2.c())
        val alignTop = b0.b_2.k
        val firstRowPolicy = u.j0_2.a(rowArrangement, alignTop, composer, 0)
        val firstRowKeyHash = composerImpl.P_3
        val firstRowLocals = composerImpl.m()
        val firstRowMaterialized = b0.a_2.d(composer, modifier)
        composerImpl.Z()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.i0()
        }
        P.d_2.W(composer, setMeasurePolicy, firstRowPolicy)
        P.d_2.W(composer, setLocals, firstRowLocals)
        if (composerImpl.O || composerImpl.K() != firstRowKeyHash) {
            LayoutNodeUpdates.updateKeyHash(firstRowKeyHash, composerImpl, firstRowKeyHash, setKeyHash)
        }
        P.d_2.W(composer, setModifier, firstRowMaterialized)
        val addIcon = H1.P1_2.a()
        val newRuleModifier = u.l0_2.a(modifier, 1.0f)
        // This V(key) group must stay paired with the p(false) after the cached lambda is read, as
        // must each V below.
        composerImpl.V(2054279028)
        val onEditChanged = composerImpl.f(onEdit)
        // If f(onEdit) reports no change and K() does not return empty, the cached lambda is
        // reused as the same instance.
        var newRuleClick = composerImpl.K()
        val empty = P.l_2.b
        // Remembered click handler, recreated when its captures change
        if (onEditChanged || newRuleClick === empty) {
            // newRuleId() runs on each click, not once when the lambda is built.
            newRuleClick = { onEdit(newRuleId()) }
            composerImpl.f0(newRuleClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onNewRule = newRuleClick as () -> Unit
        composerImpl.p(false)
        v1_2.e("New rule", onNewRule, newRuleModifier, null, null, false, null, addIcon, composer, 6, 120)
        val tonal = H1.y_2.Tonal
        val presetsModifier = u.l0_2.a(modifier, 1.0f)
        composerImpl.V(2054282831)
        val presetsChanged = composerImpl.f(presetsDelegate)
        var presetsClick = composerImpl.K()
        if (presetsChanged || presetsClick === empty) {
            // The Presets click passes presetsDelegate and true to the screen helper.
            presetsClick = { AutomationUiKt.`AutomationsScreen$lambda$17`(presetsDelegate, true) }
            composerImpl.f0(presetsClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onPresets = presetsClick as () -> Unit
        composerImpl.p(false)
        v1_2.e("Presets", onPresets, presetsModifier, tonal, null, false, null, null, composer, 3078, 240)
        // Closes the first row node; the second row repeats the same node sequence.
        composerImpl.p(true)

        // Row: "Activity log" and "Templates"
        val secondRowPolicy = u.j0_2.a(u.l_2.g(H1.o_2.c()), alignTop, composer, 0)
        val secondRowKeyHash = composerImpl.P_3
        val secondRowLocals = composerImpl.m()
        val secondRowMaterialized = b0.a_2.d(composer, modifier)
        composerImpl.Z()
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.i0()
        }
        P.d_2.W(composer, setMeasurePolicy, secondRowPolicy)
        P.d_2.W(composer, setLocals, secondRowLocals)
        if (composerImpl.O || composerImpl.K() != secondRowKeyHash) {
            LayoutNodeUpdates.updateKeyHash(secondRowKeyHash, composerImpl, secondRowKeyHash, setKeyHash)
        }
        P.d_2.W(composer, setModifier, secondRowMaterialized)
        v1_2.e("Activity log", onLog, u.l0_2.a(modifier, 1.0f), tonal, null, false, null, null, composer, 3078, 240)
        v1_2.e("Templates", onTemplates, u.l0_2.a(modifier, 1.0f), tonal, null, false, null, null, composer, 3078, 240)
        composerImpl.p(true)

        composerImpl.V(1813872154)
        // An empty list shows the placeholder here and makes the loop below run zero times.
        if (AutomationUiKt.`AutomationsScreen$lambda$2`(rowsDelegate).isEmpty()) {
            v1_2.m("\u26a1", "No rules yet", null, "Start from a preset. New rules begin as a dry run: they only write to the log what they would do.", null, null, null, composer, 3126, 116)
        }
        composerImpl.p(false)

        composerImpl.V(1813878774)
        // The V group at 150 wraps the whole loop, and each row opens its own inner group with the
        // same key.
        for (row in AutomationUiKt.`AutomationsScreen$lambda$2`(rowsDelegate)) {
            val rule = row.rule
            composerImpl.V(2054304429)
            // Using or instead of || makes both f(onEdit) and h(rule) run on every pass, even when
            // the first already reports a change.
            val ruleChanged = composerImpl.f(onEdit) or composerImpl.h(rule)
            var ruleClick = composerImpl.K()
            if (ruleChanged || ruleClick === empty) {
                // The lambda captures this row's rule, so each entry opens the editor with its own
                // rule.id.
                ruleClick = { onEdit(rule.id) }
                composerImpl.f0(ruleClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onRule = ruleClick as () -> Unit
            composerImpl.p(false)
            // Each entry gets rule, row, coroutine, ctx, confirmDelegate and snack, and onRule is
            // its click.
            v1_2.f(null, onRule, X.h_2.c(-521462630, AutomationsScreenRuleContent(rule, row, coroutine, ctx, confirmDelegate, snack), composer), composer, 384, 1)
        }
        composerImpl.p(false)

        // The limits block receives the four per-day and recipient delegates together with
        // flowLiveDelegate.
        v1_2.A("Limits", null, "Sends by automations, per rolling 24 hours. The global cap is at most 100.", true, false, X.h_2.c(-1408524405, AutomationsScreenLimitsContent(ruleDayDelegate, acctDayDelegate, globDayDelegate, maxRcptDelegate, flowLiveDelegate), composer), composer, 224262, 2)
        // Closes the outer column node opened before the top bar.
        composerImpl.p(true)
    }
}

package `fun`.harshit.keelmail.ui

import H1.v1_2
import android.content.Context
import `fun`.harshit.keelmail.core.AutoLimits
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.ui.EventSink

internal class AutomationsScreenListContent(
    private val killDelegate: MutableState,
    private val coroutine: CoroutineScope,
    private val ctx: Context,
    private val limits: AutoLimits,
    private val countsDelegate: State,
    private val onEdit: (String) -> Unit,
    private val presetsDelegate: MutableState,
    private val onLog: () -> Unit,
    private val onTemplates: () -> Unit,
    private val rowsDelegate: State,
    private val confirmDelegate: MutableState,
    private val snack: EventSink,
    private val ruleDayDelegate: MutableIntState,
    private val acctDayDelegate: MutableIntState,
    private val globDayDelegate: MutableIntState,
    private val maxRcptDelegate: MutableIntState,
    private val flowLiveDelegate: MutableState
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and B() returns true, P() runs and the whole
        // body is skipped. Otherwise the body runs in full.
        if ((changed and 3) == 2) {
            val skipComposer = composer as ComposerImpl
            if (skipComposer.skipping) {
                skipComposer.skipToGroupEnd()
                return
            }
        }
        val modifier = Modifier.Companion
        val columnModifier = padding(
            verticalScroll(modifier, rememberScrollState(composer)), H1.o_2.a(), H1.o_2.c()
        )
        val columnArrangement = Arrangement.spacedBy(H1.o_2.b())

        // Column with spaced children
        val columnPolicy = columnMeasurePolicy(columnArrangement, Alignment.Start, composer, 0)
        val composerImpl = composer as ComposerImpl
        val columnKeyHash = composerImpl.compoundKeyHash
        val columnLocals = composerImpl.currentCompositionLocalMap
        val columnMaterialized = materializeModifier(composer, columnModifier)
        val nodeConstructor = ComposeUiNode.Constructor
        // The column and both rows follow the same order: Z(), then l(nodeConstructor) when O is
        // true or i0() otherwise, then measure policy, locals, key hash and modifier. Keep this
        // order when adding a node.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeConstructor)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater.set(composer, columnPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater.set(composer, columnLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only when O is true or K() differs from the hash read before
        // Z().
        if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
            LayoutNodeUpdates.updateKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater.set(composer, columnMaterialized, setModifier)

        v1_2.f(null, null, rememberComposableLambda(-1160070669, AutomationsScreenTopBarContent(killDelegate, coroutine, ctx, limits, countsDelegate), composer), composer, 384, 3)

        // Row: "New rule" and "Presets"
        val rowArrangement = Arrangement.spacedBy(H1.o_2.c())
        val alignTop = Alignment.Top
        val firstRowPolicy = rowMeasurePolicy(rowArrangement, alignTop, composer, 0)
        val firstRowKeyHash = composerImpl.compoundKeyHash
        val firstRowLocals = composerImpl.currentCompositionLocalMap
        val firstRowMaterialized = materializeModifier(composer, modifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeConstructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set(composer, firstRowPolicy, setMeasurePolicy)
        Updater.set(composer, firstRowLocals, setLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != firstRowKeyHash) {
            LayoutNodeUpdates.updateKeyHash(firstRowKeyHash, composerImpl, firstRowKeyHash, setKeyHash)
        }
        Updater.set(composer, firstRowMaterialized, setModifier)
        val addIcon = H1.P1_2.a()
        val newRuleModifier = RowScopeInstance.weight(modifier, 1.0f)
        composerImpl.startReplaceGroup(2054279028)
        val onEditChanged = composerImpl.changed(onEdit)
        var newRuleClick = composerImpl.rememberedValue()
        val empty = Composer.Empty
        // Remembered click handler, recreated when its captures change
        if (onEditChanged || newRuleClick === empty) {
            // newRuleId() is called on each click, not when the handler is built, so every click
            // yields its own id.
            newRuleClick = { onEdit(newRuleId()) }
            composerImpl.updateRememberedValue(newRuleClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onNewRule = newRuleClick as () -> Unit
        composerImpl.endReplaceGroup()
        v1_2.e("New rule", onNewRule, newRuleModifier, null, null, false, null, addIcon, composer, 6, 120)
        val tonal = H1.y_2.Tonal
        val presetsModifier = RowScopeInstance.weight(modifier, 1.0f)
        composerImpl.startReplaceGroup(2054282831)
        val presetsChanged = composerImpl.changed(presetsDelegate)
        var presetsClick = composerImpl.rememberedValue()
        // Rebuilt only when presetsDelegate differs or nothing is stored yet.
        if (presetsChanged || presetsClick === empty) {
            presetsClick = { AutomationUiKt.`AutomationsScreen$lambda$17`(presetsDelegate, true) }
            composerImpl.updateRememberedValue(presetsClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onPresets = presetsClick as () -> Unit
        composerImpl.endReplaceGroup()
        v1_2.e("Presets", onPresets, presetsModifier, tonal, null, false, null, null, composer, 3078, 240)
        // Closes the first row, so the second row opens as a sibling, not inside it.
        composerImpl.endNode()

        // Row: "Activity log" and "Templates"
        val secondRowPolicy = rowMeasurePolicy(Arrangement.spacedBy(H1.o_2.c()), alignTop, composer, 0)
        val secondRowKeyHash = composerImpl.compoundKeyHash
        val secondRowLocals = composerImpl.currentCompositionLocalMap
        val secondRowMaterialized = materializeModifier(composer, modifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeConstructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set(composer, secondRowPolicy, setMeasurePolicy)
        Updater.set(composer, secondRowLocals, setLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != secondRowKeyHash) {
            LayoutNodeUpdates.updateKeyHash(secondRowKeyHash, composerImpl, secondRowKeyHash, setKeyHash)
        }
        Updater.set(composer, secondRowMaterialized, setModifier)
        v1_2.e("Activity log", onLog, RowScopeInstance.weight(modifier, 1.0f), tonal, null, false, null, null, composer, 3078, 240)
        v1_2.e("Templates", onTemplates, RowScopeInstance.weight(modifier, 1.0f), tonal, null, false, null, null, composer, 3078, 240)
        composerImpl.endNode()

        composerImpl.startReplaceGroup(1813872154)
        // The empty message appears only for an empty list, and the loop below then draws nothing.
        if (AutomationUiKt.`AutomationsScreen$lambda$2`(rowsDelegate).isEmpty()) {
            v1_2.m("\u26a1", "No rules yet", null, "Start from a preset. New rules begin as a dry run: they only write to the log what they would do.", null, null, null, composer, 3126, 116)
        }
        composerImpl.endReplaceGroup()

        composerImpl.startReplaceGroup(1813878774)
        for (row in AutomationUiKt.`AutomationsScreen$lambda$2`(rowsDelegate)) {
            val rule = row.rule
            // Each row opens its own V group and closes it with p(false) before drawing its card.
            composerImpl.startReplaceGroup(2054304429)
            // Checked against both onEdit and rule, so a row whose rule changes gets a handler
            // that passes the new id.
            val ruleChanged = composerImpl.changed(onEdit) or composerImpl.changedInstance(rule)
            var ruleClick = composerImpl.rememberedValue()
            if (ruleChanged || ruleClick === empty) {
                ruleClick = { onEdit(rule.id) }
                composerImpl.updateRememberedValue(ruleClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onRule = ruleClick as () -> Unit
            composerImpl.endReplaceGroup()
            v1_2.f(null, onRule, rememberComposableLambda(-521462630, AutomationsScreenRuleContent(rule, row, coroutine, ctx, confirmDelegate, snack), composer), composer, 384, 1)
        }
        composerImpl.endReplaceGroup()

        v1_2.A("Limits", null, "Sends by automations, per rolling 24 hours. The global cap is at most 100.", true, false, rememberComposableLambda(-1408524405, AutomationsScreenLimitsContent(ruleDayDelegate, acctDayDelegate, globDayDelegate, maxRcptDelegate, flowLiveDelegate), composer), composer, 224262, 2)
        // Closes the column opened before the top bar, so the Limits section stays inside it.
        composerImpl.endNode()
    }
}

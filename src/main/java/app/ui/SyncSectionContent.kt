package app.ui

import android.view.View
import `fun`.harshit.keelmail.ui.CompositionHelpers
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics

class SyncSectionContent(
    val allowSync: Boolean,
    val syncing: Boolean,
    val onSyncClick: (() -> Any?)?,
    val view: View,
    val statusText: MutableState,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(any: Any?, anyInt: Any?, anyInt2: Any?): Any {
        val scope = any as AnimatedVisibilityScope
        val composer = anyInt as Composer
        (anyInt2 as Number).toInt()
        val modifierCompanion = Modifier.Companion
        val clip = padding(
            border(
                background(
                    heightIn(
                        fillMaxWidth(modifierCompanion, 1.0f),
                        Sizes.minRowHeight,
                        0.0f,
                        2,
                    ),
                    Color.copy(AppTheme.tokens().accent, 0.12f),
                    AppShapes.container(),
                ),
                Borders.width,
                Color.copy(AppTheme.tokens().accent, 0.4f),
                AppShapes.container(),
            ),
            Spacing.large(),
            Spacing.medium(),
        )
        val impl = composer as ComposerImpl
        impl.startReplaceGroup(684730183)
        var remembered = impl.rememberedValue()
        val empty = Composer.Empty
        // SemanticsBlock(17) is created only while the slot still holds Composer.Empty. After impl.f0
        // stores it, later passes reuse the same instance.
        if (remembered == empty) {
            remembered = SemanticsBlock(17)
            impl.updateRememberedValue(remembered)
        }
        val semantics = remembered as (Any?) -> Any?
        impl.endReplaceGroup()
        val rowModifier = semantics(clip, false, semantics)
        val defaultArrangement = Arrangement.Start
        val arrangement = Arrangement.spacedBy(Spacing.medium())
        val measurePolicy = rowMeasurePolicy(arrangement, Alignment.CenterVertically, impl, 48)
        val keyHash = impl.compoundKeyHash
        val locals = impl.currentCompositionLocalMap
        val materialized = materializeModifier(impl, rowModifier)
        val factory = ComposeUiNode.Constructor
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        Updater.set(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set(impl, locals, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (impl.inserting || impl.rememberedValue() != keyHash) {
            CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
        }
        Updater.set(impl, materialized, ComposeUiNode.SetModifier)
        val indicatorColor = AppTheme.tokens().accent
        // The indicator gets true when sync is not allowed or a sync is already running.
        Widgets.StatusIndicator(indicatorColor, !allowSync || syncing, null, impl, 0)
        val text = statusText.value as String
        val weighted = RowScopeInstance.weight(modifierCompanion, 1.0f)
        val typography = AppTheme.tokens().typography
        Text(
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
        // This impl.V is matched by the impl.p(false) after the if, so the pairing holds whether
        // or not the button is shown.
        impl.startReplaceGroup(252320136)
        val syncNow = onSyncClick
        // The button appears only when a callback exists, sync is allowed and nothing is syncing.
        if (syncNow != null && allowSync && !syncing) {
            impl.startReplaceGroup(252323038)
            // `or` evaluates both checks on every pass. With `||`, the second check would be
            // skipped whenever the first is true.
            val invalid = impl.changedInstance(view) or impl.changed(syncNow)
            var action = impl.rememberedValue()
            // The action is rebuilt when either check reports a change or nothing is stored yet,
            // so a new view or callback is never missed.
            if (invalid || action == empty) {
                action = ViewAction(view, syncNow, 6)
                impl.updateRememberedValue(action)
            }
            val syncAction = action as () -> Any?
            impl.endReplaceGroup()
            val shape = AppShapes.button()
            val buttonModifier = padding(
                Widgets.pressable(
                    modifierCompanion,
                    syncAction,
                    false,
                    shape,
                    Role(0),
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
            Text(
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
        // The first impl.p(false) pairs with impl.V at the start of the button block. impl.p(true)
        // follows it.
        impl.endReplaceGroup()
        impl.endNode()

        return Unit
    }
}

package app.ui

import android.view.View
import android.view.ViewParent
import android.view.Window

import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import `fun`.harshit.keelmail.ui.ComposeHelpers
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogWindowProvider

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
     * o2 carries the change flags, and only its low two bits take part in the skip test.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as Composer

        if (((o2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val localView = LocalView
            val impl = composer as ComposerImpl
            val view = impl.consume(localView) as View
            var parent: ViewParent? = view.parent
            // When the view's parent is not a DialogWindowProvider, decorarWindow stays null and DimAmountSetter
            // is still built, with a null window.
            if (parent !is DialogWindowProvider) {
                parent = null
            }
            val decorarWindow: Window? = (parent as DialogWindowProvider?)?.window

            // Applies the dim amount to the dialog window
            impl.startReplaceGroup(773665028)
            // `or` evaluates both calls; replacing it with || would skip c(dimAmount) whenever
            // h(decorarWindow) is true.
            val dimStyle = impl.changedInstance(decorarWindow) or impl.changed(dimAmount)
            var rememberVal = impl.rememberedValue()
            // A new DimAmountSetter is stored when either check reports true or the slot still
            // holds Composer.Empty, so one exists from the first pass on.
            if (dimStyle || rememberVal === Composer.Empty) {
                rememberVal = DimAmountSetter(decorarWindow, dimAmount)
                impl.updateRememberedValue(rememberVal)
            }
            @Suppress("UNCHECKED_CAST")
            val onDispose = rememberVal as () -> Unit
            impl.endReplaceGroup()
            SideEffect(onDispose, impl)

            val modifier = Modifier.Companion
            val modifier2 = heightIn(
                widthIn(
                    padding(modifier, Dimens.screenPadding(), 0f, 2),
                    0f,
                    300,
                    1
                ),
                0f,
                maxHeight,
                1
            )
            val pressModifier = PressModifiers.local
            val modifier3 = composed(modifier2, ThreeArgLambda.INSTANCE_2)
            val animSpec = AnimationSpecs.standard
            val isContinuous = AppContext.current().extras.corner == "continuous"
            // Continuous corners use SpringSpec with the theme's cornerRadius and 14; every other
            // corner value, including the default "round", uses ShimmerSpec.shape().
            val spring = if (isContinuous) SpringSpec(AppContext.current().shapes.cornerRadius, 14) else ShimmerSpec.shape()
            val modifier4 = clip(modifier3, spring)

            val isDark = AppContext.current().isDark
            val level = coerceIn(1, 0, 2)
            // Card color by elevation level and dark mode
            val color = if (level != 0) {
                // Level 0 gives background. Level 1 gives surfaceElevated when dark and background
                // when light. Any other level gives surface when light and, when dark, lerp
                // of surfaceElevated and textPrimary with 0.065f.
                if (level != 1) {
                    if (isDark) {
                        lerp(AppContext.current().surfaceElevated, AppContext.current().textPrimary, 0.065f)
                    } else {
                        AppContext.current().surface
                    }
                } else {
                    if (isDark) AppContext.current().surfaceElevated else AppContext.current().background
                }
            } else {
                AppContext.current().background
            }
            val modifier5 = background(modifier4, color, RectangleShape)
            val columnLayout = columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                impl,
                0
            )
            val compoundKey = impl.compoundKeyHash
            val providers = impl.currentCompositionLocalMap
            val modifier6 = materializeModifier(impl, modifier5)
            val nodeFactory = ComposeUiNode.Constructor
            // Opens the outer card column, which is closed only by the final p(true) of this
            // branch, after the buttons.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, columnLayout, ComposeUiNode.SetMeasurePolicy)
            Updater.set(impl, providers, ComposeUiNode.SetResolvedCompositionLocals)
            if (impl.inserting || impl.rememberedValue() != compoundKey) {
                ComposeHelpers.setCompositeKeyHash(compoundKey, impl, compoundKey, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set(impl, modifier6, ComposeUiNode.SetModifier)

            val columnScope = ColumnScopeInstance
            val modifier7 = padding(
                padding(
                    verticalScroll(columnScope.weight(modifier, false), rememberScrollState(impl)),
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
            val columnLayout2 = columnMeasurePolicy(
                Arrangement.spacedBy(Dimens.textSpacing()),
                Alignment.CenterHorizontally,
                impl,
                48
            )
            val headerKey = impl.compoundKeyHash
            val providers2 = impl.currentCompositionLocalMap
            val modifier8 = materializeModifier(impl, modifier7)
            // The header column is closed by the p(true) just before the first divider, so title,
            // message and body all sit inside it.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, columnLayout2, ComposeUiNode.SetMeasurePolicy)
            Updater.set(impl, providers2, ComposeUiNode.SetResolvedCompositionLocals)
            if (impl.inserting || impl.rememberedValue() != headerKey) {
                ComposeHelpers.setCompositeKeyHash(headerKey, impl, headerKey, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater.set(impl, modifier8, ComposeUiNode.SetModifier)

            val titleModifier = fillMaxWidth(modifier, 1f)
            impl.startReplaceGroup(745092786)
            var rememberVal2 = impl.rememberedValue()
            // No inputs are checked, so FixedValueProvider(5) is created on the first pass only
            // and reused afterwards.
            if (rememberVal2 === Composer.Empty) {
                rememberVal2 = FixedValueProvider(5)
                impl.updateRememberedValue(rememberVal2)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = rememberVal2 as (Any?) -> Unit
            impl.endReplaceGroup()
            val modifier9 = semantics(
                titleModifier,
                false,
                onClick
            )
            val titleStyle = ComposeScreens.typography().headline
            val titleColor = AppContext.current().textPrimary
            val textAlign = TextAlign(3)
            Text(title, modifier9, titleColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null, titleStyle, impl, 0, 0, 65016)

            // This group is opened and closed whether or not message is null; keep the V/p(false)
            // pair outside the null check.
            impl.startReplaceGroup(745096193)
            val message2 = message
            if (message2 != null) {
                val modifier10 = fillMaxWidth(modifier, 1f)
                val bodyStyle = ComposeScreens.typography().body
                val color2 = AppContext.current().textSecondary
                val textAlign2 = TextAlign(3)
                Text(message2, modifier10, color2, 0L, null, null, null, 0L, null, textAlign2, 0L, 0, false, 0, 0, null, bodyStyle, impl, 48, 0, 65016)
            }
            impl.endReplaceGroup()

            // Same rule for body: the group wraps the null check, and its p(false) comes after the
            // body column's p(true).
            impl.startReplaceGroup(745100729)
            val body2 = body
            if (body2 != null) {
                val modifier11 = padding(
                    fillMaxWidth(modifier, 1f),
                    0f,
                    Dimens.sectionSpacing(),
                    0f,
                    0f,
                    13
                )
                val columnLayout3 = columnMeasurePolicy(
                    Arrangement.spacedBy(Dimens.itemSpacing()),
                    Alignment.Start,
                    impl,
                    0
                )
                val contentKey = impl.compoundKeyHash
                val providers3 = impl.currentCompositionLocalMap
                val modifier12 = materializeModifier(impl, modifier11)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                Updater.set(impl, columnLayout3, ComposeUiNode.SetMeasurePolicy)
                Updater.set(impl, providers3, ComposeUiNode.SetResolvedCompositionLocals)
                if (impl.inserting || impl.rememberedValue() != contentKey) {
                    ComposeHelpers.setCompositeKeyHash(contentKey, impl, contentKey, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater.set(impl, modifier12, ComposeUiNode.SetModifier)
                // body gets the shared columnScope and impl, inside its own column spaced by
                // Dimens.itemSpacing().
                body2.invoke(columnScope, impl, 6)
                impl.endNode()
            }
            impl.endReplaceGroup()

            impl.endNode()
            UiComponents.divider(null, impl, 0)

            val dismissText2 = dismissText
            // Without dismissText only the confirm button is shown, at full width. Each branch
            // opens a different V key; keep them distinct.
            if (dismissText2 == null) {
                impl.startReplaceGroup(268876093)
                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, fillMaxWidth(modifier, 1f), impl, 24960)
                impl.endReplaceGroup()
            } else if (stackButtons) {
                impl.startReplaceGroup(-254653536)
                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, fillMaxWidth(modifier, 1f), impl, 24960)
                UiComponents.divider(null, impl, 0)
                UiComponents.dialogButton(dismissText2, onDismiss, false, AppContext.current().textTertiary, fillMaxWidth(modifier, 1f), impl, 24960)
                impl.endReplaceGroup()
            } else {
                impl.startReplaceGroup(-254392175)
                // The side-by-side layout puts dismiss on the left, then a divider-colored bar
                // dividerThickness wide that fills the row height, then confirm on the right.
                val modifier13 = height(fillMaxWidth(modifier, 1f))
                val rowLayout = rowMeasurePolicy(Arrangement.Start, Alignment.Top, impl, 0)
                val rowKey = impl.compoundKeyHash
                val providers4 = impl.currentCompositionLocalMap
                val modifier14 = materializeModifier(impl, modifier13)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                Updater.set(impl, rowLayout, ComposeUiNode.SetMeasurePolicy)
                Updater.set(impl, providers4, ComposeUiNode.SetResolvedCompositionLocals)
                if (impl.inserting || impl.rememberedValue() != rowKey) {
                    ComposeHelpers.setCompositeKeyHash(rowKey, impl, rowKey, ComposeUiNode.SetCompositeKeyHash)
                }
                Updater.set(impl, modifier14, ComposeUiNode.SetModifier)

                val color3 = AppContext.current().textTertiary
                val modifier15 = RowScopeInstance.weight(modifier, 1f)
                val fillHeight: FillElement = SizeKt.FillWholeMaxHeight
                UiComponents.dialogButton(dismissText2, onDismiss, false, color3, modifier15.then(fillHeight), impl, 384)

                val modifier16 = width(modifier, UiComponents.dividerThickness).then(fillHeight)
                val color4 = AppContext.current().divider
                val bgMod = background(modifier16, color4, RectangleShape)
                Box(bgMod, impl, 0)

                UiComponents.dialogButton(confirmText, onConfirm, true, confirmColor, RowScopeInstance.weight(modifier, 1f).then(fillHeight), impl, 384)
                // The first call closes the row node and the second closes the V(-254392175)
                // group.
                impl.endNode()
                impl.endReplaceGroup()
            }
            // Closes the outer card column opened before the header.
            impl.endNode()
        }
        return Unit
    }
}

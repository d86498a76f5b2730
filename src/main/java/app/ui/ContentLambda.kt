package app.ui

import `fun`.harshit.keelmail.ui.ComposeHelpers
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

/** Renders [content] directly in mode 0, otherwise inside a full-width padded column. */
class ContentLambda(
    private val content: ComposableLambdaImpl,
    private val mode: Int
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be a Composer and p2 a Number; any other argument type throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()

        if (mode == 0) {
            // Only the low two bits of changed are tested; when they equal 2 and B() is true,
            // content is not invoked at all.
            if ((changed and 3) == 2 && (composer as ComposerImpl).skipping) {
                composer.skipToGroupEnd()
            } else {
                // In mode 0 content gets two arguments; inside the column it also gets ColumnScopeInstance
                // first, so ComposableLambdaImpl must accept both call shapes.
                content.invoke(composer, 0)
            }
            return Unit
        }
        if ((changed and 3) == 2 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = u.e_2.i(
                u.e_2.g(
                    padding(
                        padding(
                            fillMaxWidth(Modifier.Companion, 1f),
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
            val columnLayout = columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            val impl = composer as ComposerImpl
            val compoundKey = impl.compoundKeyHash
            val providers = impl.currentCompositionLocalMap
            val modifier2 = materializeModifier(composer, modifier)
            val nodeFactory = ComposeUiNode.Constructor
            // This Z() is closed by the p(true) after content runs; keep the node setup calls
            // between them in this order.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            Updater.set(composer, columnLayout, ComposeUiNode.SetMeasurePolicy)
            Updater.set(composer, providers, ComposeUiNode.SetResolvedCompositionLocals)
            val keyHashSetter = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only for a new node (impl.O) or when K() differs from
            // compoundKey.
            if ((impl.inserting || impl.rememberedValue() != compoundKey)) {
                ComposeHelpers.setCompositeKeyHash(compoundKey, impl, compoundKey, keyHashSetter)
            }
            Updater.set(composer, modifier2, ComposeUiNode.SetModifier)
            content.invoke(ColumnScopeInstance, composer, 6)
            impl.endNode()
        }
        return Unit
    }
}

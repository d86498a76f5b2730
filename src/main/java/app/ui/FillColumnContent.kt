package app.ui

import androidx.compose.foundation.layout.FillElement
import `fun`.harshit.keelmail.ui.CompositionHelpers
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

class FillColumnContent(
    val modifier: Modifier,
    val content: (Any?, Any?) -> Any?,
    val contentColor: SnackbarHostState,
    val bottomPadding: Float,
) : (Any?, Any?) -> Any {
    override fun invoke(any: Any?, anyInt: Any?): Any {
        val composer = any as Composer
        // The body is skipped only when the low two bits of the flags equal 2 and impl.B() returns
        // true. Any other value, such as 0 or 3, always rebuilds the node.
        if ((anyInt as Number).toInt() and 3 == 2 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            val fill: FillElement = SizeKt.FillWholeMaxSize
            val filled = modifier.then(fill)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val impl = composer as ComposerImpl
            val keyHash = impl.compoundKeyHash
            val locals = impl.currentCompositionLocalMap
            val materialized = materializeModifier(composer, filled)
            val factory = ComposeUiNode.Constructor
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written when impl.O is set or when the stored value differs, so an
            // unchanged node skips the call.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            Updater.set(composer, materialized, ComposeUiNode.SetModifier)
            val boxScope = BoxScopeInstance
            // content runs before BottomHost, so the host is emitted after the content.
            content(composer, 0)
            // Only the bottom edge receives bottomPadding. The other three edges get 0.
            val hostModifier = padding(
                u.e_2.i(boxScope.align(Modifier.Companion, Alignment.BottomCenter)),
                0.0f,
                0.0f,
                0.0f,
                bottomPadding,
                7,
            )
            Widgets.BottomHost(contentColor, hostModifier, composer, 6)
            impl.endNode()
        }
        return Unit
    }
}

package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.AppIcons
import app.ui.KitIcon as DefaultLabel
import app.ui.Sizes as SizeFractions
import app.ui.ThemeColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

internal object `ComposableSingletons$MailboxKt` {

    internal val lambda_1: (Composer, Int) -> Any? = ComposableLambdaImpl(
        179385626,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                EmptyArt(MailIcons.mail, composer, 0)
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )

    internal val lambda_2: (Composer, Int) -> Any? = ComposableLambdaImpl(
        -1162360545,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 3) != 2 || !(composer as ComposerImpl).skipping) {
                // The badge size comes from SizeFractions.selectedBadge and its fill from the
                // theme surface colour. The check icon inside uses the secondary colour.
                val modifier = background(
                    size(Modifier.Companion, SizeFractions.selectedBadge),
                    AppContext.theme.surfaceColor,
                    ThemeColors.defaultColors,
                )
                // Emits a box layout node holding the check icon
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val impl = composer as ComposerImpl
                val compoundKeyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val materialized = materializeModifier(composer, modifier)
                val nodeFactory = ComposeUiNode.Constructor
                impl.startReusableNode()
                // O picks exactly one of these two calls: l with the node factory when it is true,
                // i0 otherwise. That call runs before any of the W updates.
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                // The materialized modifier is written last, after the measure policy, the local
                // map and the key hash.
                Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when O is true or when K() differs from the hash
                // read above, so an unchanged hash is not written again.
                if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                    ComposeNodes.updateCompositeKeyHash(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                }
                Updater.set(composer, materialized, ComposeUiNode.SetModifier)
                DefaultLabel(AppIcons.checkIcon(), "Selected", null,
                    AppContext.theme.secondaryColor,
                    0.00f, composer, 48, 20)
                // p(true) runs after the label, so the label is emitted between the Z() call and
                // this one.
                impl.endNode()
            } else {
                (composer as ComposerImpl).skipToGroupEnd()
            }
        },
    )
}

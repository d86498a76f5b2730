package app.ui

import android.content.Context
import `fun`.harshit.keelmail.ui.CompositionHelpers
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.InfoKt
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

class AboutSectionContent(
    val notice: String?,
    val packageId: String,
    val context: Context,
    val onReportProblem: (() -> Any?)?,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(any: Any?, anyInt: Any?, anyInt2: Any?): Any {
        val scope = any as ColumnScope
        val composer = anyInt as Composer
        // The body is skipped only when flags and 0x11 equal 16 and impl.B() returns true. For
        // example, 0x10 can skip, while 0x11 or 0x01 never does.
        if ((anyInt2 as Number).toInt() and 0x11 == 16 && (composer as ComposerImpl).skipping) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else {
            val iconsLoader = IconRegistry.loader
            // The icon comes from IconLookup.find("Info") first, then from the value cached in
            // InfoKt._info. It is built from the path below only when both are null.
            var icon: ImageVector? = IconLookup.find("Info")
            if (icon == null) {
                icon = InfoKt._info
                if (icon == null) {
                    // All coordinates below lie inside this 24 x 24 viewport, for example the
                    // start point 12,2.
                    val builder = ImageVector.Builder(
                        "Rounded.Info",
                        24.0f,
                        24.0f,
                        24.0f,
                        24.0f,
                        false,
                        96,
                    )
                    val defaultFillType = DefaultFillType
                    val black = Color.Black
                    val fill = SolidColor(black)
                    val pathBuilder = PathBuilder(3, false)
                    pathBuilder.moveTo(12.0f, 2.0f)
                    pathBuilder.curveTo(
                        6.48f,
                        2.0f,
                        2.0f,
                        6.48f,
                        2.0f,
                        12.0f,
                    )
                    pathBuilder.reflectiveCurveToRelative(
                        4.48f,
                        10.0f,
                        10.0f,
                        10.0f,
                    )
                    pathBuilder.reflectiveCurveToRelative(
                        10.0f,
                        -4.48f,
                        10.0f,
                        -10.0f,
                    )
                    pathBuilder.reflectiveCurveTo(
                        17.52f,
                        2.0f,
                        12.0f,
                        2.0f,
                    )
                    pathBuilder.close()
                    pathBuilder.moveTo(12.0f, 17.0f)
                    pathBuilder.curveToRelative(
                        -0.55f,
                        0.0f,
                        -1.0f,
                        -0.45f,
                        -1.0f,
                        -1.0f,
                    )
                    pathBuilder.verticalLineToRelative(-4.0f)
                    pathBuilder.curveToRelative(
                        0.0f,
                        -0.55f,
                        0.45f,
                        -1.0f,
                        1.0f,
                        -1.0f,
                    )
                    pathBuilder.reflectiveCurveToRelative(
                        1.0f,
                        0.45f,
                        1.0f,
                        1.0f,
                    )
                    pathBuilder.verticalLineToRelative(4.0f)
                    pathBuilder.curveToRelative(
                        0.0f,
                        0.55f,
                        -0.45f,
                        1.0f,
                        -1.0f,
                        1.0f,
                    )
                    pathBuilder.close()
                    pathBuilder.moveTo(13.0f, 9.0f)
                    pathBuilder.horizontalLineToRelative(-2.0f)
                    pathBuilder.lineTo(11.0f, 7.0f)
                    pathBuilder.horizontalLineToRelative(2.0f)
                    pathBuilder.verticalLineToRelative(2.0f)
                    pathBuilder.close()
                    ImageVector.Builder.addPath(
                        builder,
                        pathBuilder.nodes,
                        0,
                        "",
                        fill,
                        1.0f,
                        null,
                        1.0f,
                        1.0f,
                        0,
                        2,
                        1.0f,
                        14336,
                    )
                    icon = builder.build()
                    // The icon is stored in InfoKt._info, so the path is built again only if that
                    // field is null.
                    InfoKt._info = icon
                }
            }
            Widgets.SectionIcon(null, null, false, null, icon, composer, 6)
            val modifierCompanion = Modifier.Companion
            val arrangement = Arrangement.Top
            val measurePolicy = columnMeasurePolicy(arrangement, Alignment.Start, composer, 0)
            val impl = composer as ComposerImpl
            val keyHash = impl.compoundKeyHash
            val locals = impl.currentCompositionLocalMap
            val materialized = materializeModifier(composer, modifierCompanion)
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
            // The key hash is written only for a new node or when the stored value differs.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            Updater.set(composer, materialized, ComposeUiNode.SetModifier)
            Widgets.SettingsRow(
                "Version",
                null,
                "0.5.1 (build 8)",
                null,
                null,
                null,
                false,
                false,
                composer,
                6,
                250,
            )
            Widgets.SettingsRow(
                "Package id",
                null,
                packageId,
                null,
                null,
                null,
                false,
                false,
                composer,
                6,
                250,
            )
            // This impl.V pairs with the impl.p(false) after the remembered block.
            impl.startReplaceGroup(-270_514_290)
            // `or` runs both checks on every pass. A new context, or a change reported for the
            // "keelmail" literal, rebuilds the action.
            val invalid = impl.changedInstance(context) or impl.changed("keelmail")
            var remembered = impl.rememberedValue()
            // ContextAction is created only when a check reports a change or the slot still holds
            // Composer.Empty. Otherwise the stored instance is reused.
            if (invalid || remembered == Composer.Empty) {
                remembered = ContextAction(context, 0)
                impl.updateRememberedValue(remembered)
            }
            val openStore = remembered as () -> Any?
            impl.endReplaceGroup()
            // openStore is passed in the same argument position that the Report row uses for
            // reportProblem.
            Widgets.SettingsRow(
                "Open in Keel Store",
                null,
                "Updates, older builds and release notes",
                null,
                null,
                openStore,
                false,
                true,
                composer,
                12_583_302,
                90,
            )
            // impl.V is opened before the null check and closed by impl.p(false) after it. The
            // pairing stays balanced whether or not the Report row appears.
            impl.startReplaceGroup(-270_507_819)
            val reportProblem = onReportProblem
            // When onReportProblem is null, the Report row is left out entirely.
            if (reportProblem != null) {
                Widgets.SettingsRow(
                    "Report a problem",
                    null,
                    null,
                    null,
                    null,
                    reportProblem,
                    false,
                    true,
                    composer,
                    12_582_918,
                    94,
                )
            }
            impl.endReplaceGroup()
            // The notice follows impl.p(true), after the rows' node has been finished.
            impl.endNode()
            val text = notice
            // A null, empty or whitespace-only notice draws nothing.
            if (!text.isNullOrBlank()) {
                val typography = AppTheme.tokens().typography
                val color = AppTheme.tokens().onSurfaceVariant
                // Only the top edge gets Spacing.medium(). The other edges stay 0.
                val noticeModifier = padding(
                    modifierCompanion,
                    0.0f,
                    Spacing.medium(),
                    0.0f,
                    0.0f,
                    13,
                )
                Text(
                    text,
                    noticeModifier,
                    color,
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
                    composer,
                    0,
                    0,
                    65528,
                )
            }
        }

        return Unit
    }
}

/*
 * Shows a provider preset's numbered steps for getting an app password and its optional note. When
 * the preset has a help URL, it also shows a button that opens it.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.ProviderPreset
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppButton
import app.ui.AppContext
import app.ui.ButtonStyle
import app.ui.Spacing as Dimens

@Composable
internal fun ColumnScope.ProviderHelpContent(
    preset: ProviderPreset,
    context: Context,
) {
    Text(
        "How to get an app password for ${preset.label}",
        style = AppContext.current().typography.titleSmall,
    )

    // Adding one to the zero-based index numbers the steps from 1, so a three-step list reads 1.,
    // 2., 3.
    preset.appPasswordSteps.forEachIndexed { index, step ->
        Text(
            "${index + 1}. $step",
            modifier = Modifier.padding(top = Dimens.spacingMedium),
            style = AppContext.current().typography.bodyMedium,
        )
    }

    // Copying the property into a local lets the null check smart-cast it to a non-null String.
    val note = preset.note
    if (note != null) {
        Text(
            note,
            modifier = Modifier.padding(top = Dimens.spacingXSmall),
            color = AppContext.current().mutedText,
            style = AppContext.current().typography.bodySmall,
        )
    }

    // The same local copy gives openUrl a non-null URL inside the click lambda.
    val appPasswordUrl = preset.appPasswordUrl
    if (appPasswordUrl != null) {
        AppButton(
            "Open the page",
            { openUrl(context, appPasswordUrl) },
            Modifier.padding(top = Dimens.spacingXSmall),
            ButtonStyle.Tonal,
        )
    }
}

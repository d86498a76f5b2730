/*
 * Adds one settings row that, when tapped, asks the system to open its default-apps screen, where
 * the user can pick this app for mailto: links.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ui.FormField

@Composable
internal fun ColumnScope.SettingsDefaultAppsContent(ctx: Context) {
    FormField(
        title = "Make Keel Mail the default for mailto: links",
        onClick = {
            // Not every device has this settings screen; failures are ignored.
            runCatching {
                ctx.startActivity(Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS").addFlags(268435456))
            }
        },
        dimmed = true,
    )
}

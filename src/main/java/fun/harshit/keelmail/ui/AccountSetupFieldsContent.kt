/*
 * Builds the body of a Compose column for entering server settings, binding seven caller-owned
 * string states to text fields and security dropdowns. Every edit writes straight into those
 * states, so the caller reads the final values from them. Security modes are stored as enum names
 * and parsed back with Security.valueOf on each composition, so each security state must hold a
 * valid constant name or composition throws. Picking a mode in a dropdown also overwrites the
 * paired port with the provider default for that mode.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.Spacing as Dimens
import app.ui.DropdownField as appSettingsDropdown
import app.ui.AppTextField as appSettingsField
import `fun`.harshit.keelmail.core.Providers
import `fun`.harshit.keelmail.core.Security

/**
 * Returns a lambda with a ColumnScope receiver so the caller can place these fields inside its own
 * Column, while the Row blocks supply the RowScope that the weight modifiers need.
 */
@Composable
internal fun accountSetupFieldsContent(
    imapHost: MutableState<String>,
    smtpHost: MutableState<String>,
    user: MutableState<String>,
    imapPort: MutableState<String>,
    imapSec: MutableState<String>,
    smtpPort: MutableState<String>,
    smtpSec: MutableState<String>,
): @Composable ColumnScope.() -> Unit = {
    appSettingsField(
        value = imapHost.value,
        onValueChange = { imapHost.value = it },
        label = "IMAP server",
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingXSmall), verticalAlignment = Alignment.Top) {
        // Weights 1 and 1.4 split the row between port and dropdown, about 42% to 58% (1 / 2.4 ≈
        // 0.42).
        appSettingsField(
            value = imapPort.value,
            onValueChange = { imapPort.value = it },
            label = "Port",
            modifier = Modifier.weight(1f),
            singleLine = true,
            numeric = true,
        )
        // The label lookup uses first, which throws if an option has no SEC entry; the options are
        // drawn from SEC, so each offered option has one.
        appSettingsDropdown(
            current = Security.valueOf(imapSec.value),
            options = SEC.map { it.first },
            // Picking a security mode also resets the port to that mode's default.
            onPick = { sec: Security ->
                imapSec.value = sec.name
                imapPort.value = Providers.defaultImapPort(sec).toString()
            },
            label = { sec: Security -> SEC.first { it.first == sec }.second },
            modifier = Modifier.weight(1.4f),
            fieldLabel = "Security",
        )
    }
    appSettingsField(
        value = smtpHost.value,
        onValueChange = { smtpHost.value = it },
        label = "SMTP server",
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingXSmall), verticalAlignment = Alignment.Top) {
        appSettingsField(
            value = smtpPort.value,
            onValueChange = { smtpPort.value = it },
            label = "Port",
            modifier = Modifier.weight(1f),
            singleLine = true,
            numeric = true,
        )
        // Mirrors the IMAP dropdown, but resets the port through defaultSmtpPort instead.
        appSettingsDropdown(
            current = Security.valueOf(smtpSec.value),
            options = SEC.map { it.first },
            onPick = { sec: Security ->
                smtpSec.value = sec.name
                smtpPort.value = Providers.defaultSmtpPort(sec).toString()
            },
            label = { sec: Security -> SEC.first { it.first == sec }.second },
            modifier = Modifier.weight(1.4f),
            fieldLabel = "Security",
        )
    }
    appSettingsField(
        value = user.value,
        onValueChange = { user.value = it },
        label = "User name (empty = e-mail address)",
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
    )
}

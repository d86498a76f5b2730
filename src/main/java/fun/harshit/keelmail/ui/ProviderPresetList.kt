/*
 * Draws one chip per provider preset. Tapping a chip copies that preset's IMAP and SMTP settings
 * into the caller's form state. A chip shows as selected when providerId equals the preset's id.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.ProviderPreset
import `fun`.harshit.keelmail.core.Providers
import `fun`.harshit.keelmail.core.Security
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.DsChip as AppChip

@Composable
internal fun RowScope.ProviderPresetList(
    providerId: MutableState<String>,
    imapHost: MutableState<String>,
    imapPort: MutableState<String>,
    imapSec: MutableState<String>,
    smtpHost: MutableState<String>,
    smtpPort: MutableState<String>,
    smtpSec: MutableState<String>,
) {
    for (preset in Providers.all) {
        AppChip(
            preset.label,
            providerId.value == preset.id,
            {
                applyPreset(providerId, imapHost, imapPort, imapSec, smtpHost, smtpPort, smtpSec, preset)
            },
        )
    }
}

private fun applyPreset(
    providerId: MutableState<String>,
    imapHost: MutableState<String>,
    imapPort: MutableState<String>,
    imapSec: MutableState<String>,
    smtpHost: MutableState<String>,
    smtpPort: MutableState<String>,
    smtpSec: MutableState<String>,
    preset: ProviderPreset,
) {
    // Setting providerId marks this preset's chip as selected on the next recomposition.
    providerId.value = preset.id
    imapHost.value = preset.imapHost
    // The form states hold strings, so ports are converted to text; a port of 587 becomes "587".
    imapPort.value = preset.imapPort.toString()
    // Security settings are stored as the enum constant's name string.
    imapSec.value = preset.imapSecurity.name
    smtpHost.value = preset.smtpHost
    smtpPort.value = preset.smtpPort.toString()
    smtpSec.value = preset.smtpSecurity.name
}

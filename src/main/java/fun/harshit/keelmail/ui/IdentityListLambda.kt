/*
 * Lists an account's identities as tappable rows followed by an "Add identity" button. The
 * identities are read from idsDelegate each time this composes. Neither a row nor the button saves
 * anything. Both only fill five shared editing states (the edit id, name, address, signature and
 * default flag). A row loads that identity's stored values, and the button loads starter values
 * for a new one.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.AppButton as ActionButton
import app.ui.AppIcons.add as AddIcon
import app.ui.ButtonStyle as ButtonVariant
import app.ui.FormField as SettingsRow
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Identity
import androidx.compose.foundation.layout.ColumnScope

internal class IdentityListLambda(
    private val editDelegate: MutableState<String>,
    private val iNameDelegate: MutableState<String>,
    private val account: Account,
    private val iAddrDelegate: MutableState<String>,
    private val iSigDelegate: MutableState<String>,
    private val iDefDelegate: MutableState<Boolean>,
    private val idsDelegate: State<List<Identity>>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (v in idsDelegate.value) {
            // Fall back to the address when the identity has no display name.
            val nm = v.name.takeUnless { it.isBlank() } ?: v.address
            // For example, a default identity named Work gets the label "Work  (default)", with
            // two spaces before the marker.
            val lbl = nm + if (v.isDefault) "  (default)" else ""
            SettingsRow(
                title    = lbl,
                subtitle = v.address,
                onClick  = {
                    editDelegate.value = v.id
                    iNameDelegate.value = v.name
                    iAddrDelegate.value = v.address
                    iSigDelegate.value = v.signature
                    iDefDelegate.value = v.isDefault
                },
                chevron  = true
            )
        }
        ActionButton(
            text    = "Add identity",
            onClick = {
                editDelegate.value = "new"
                iNameDelegate.value = account.name
                iAddrDelegate.value = ""
                iSigDelegate.value = ""
                iDefDelegate.value = false
            },
            imageVector = AddIcon,
            variant  = ButtonVariant.Tonal
        )
    }
}

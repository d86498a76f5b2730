/*
 * Renders the form for editing one mail identity: name, address, signature, a default toggle and a
 * delete button. Each field reads and writes a caller-owned MutableState, so edits go straight
 * back to the caller's state. editId names the identity being edited, with "new" marking one not
 * yet saved. Deleting sets editId to an empty string. Only the size of identities is read.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.MailStore
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.ui.AppButton
import app.ui.AppTextField
import app.ui.ButtonStyle
import app.ui.Spacing as Dimens
import app.ui.SwitchRow

@Composable
internal fun ColumnScope.IdentityEditorContent(
    name: MutableState<String>,
    address: MutableState<String>,
    signature: MutableState<String>,
    defaultIdentity: MutableState<Boolean>,
    editId: MutableState<String>,
    identities: State<List<*>>,
) {
    // With delegated locals, each read subscribes this composable to the state, and each
    // assignment writes through to the caller's MutableState.
    var iName by name
    var iAddr by address
    var iSig by signature
    var iDef by defaultIdentity
    var edit by editId
    val ids by identities

    Column(verticalArrangement = Arrangement.spacedBy(Dimens.spacingXSmall)) {
        // Identity editor fields
        AppTextField(iName, { iName = it }, Modifier.fillMaxWidth(), "Name", singleLine = true)

        AppTextField(
            iAddr,
            { iAddr = it },
            Modifier.fillMaxWidth(),
            "Address",
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )

        AppTextField(iSig, { iSig = it }, Modifier.fillMaxWidth(), "Signature", minLines = 3)

        // Set default toggle
        SwitchRow("Default identity", iDef, { iDef = it })

        // Delete button for an existing identity, unless it is the only one
        if (edit != "new" && ids.size > 1) {
            AppButton(
                "Delete identity",
                {
                    MailStore.deleteIdentity(edit)
                    // Clearing edit leaves editId empty, so it no longer names the deleted
                    // identity.
                    edit = ""
                },
                style = ButtonStyle.Danger,
            )
        }
    }
}

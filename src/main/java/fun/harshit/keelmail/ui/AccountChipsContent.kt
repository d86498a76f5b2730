/*
 * Shows one chip per account, labelled with its email and selected when its id is in
 * gate.accountIds; clicking it toggles that id and passes a copy of the Gate to onChange.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelmail.core.Gate
import `fun`.harshit.keelmail.data.Account
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.AccountChipsContent(
    accounts: List<Account>,
    gate: Gate,
    onChange: (Gate) -> Unit,
) {
    accounts.forEach { account ->
        DsChip(
            text = account.email,
            selected = account.id in gate.accountIds,
            onClick = {
                onChange(
                    gate.copy(
                        accountIds =
                            if (account.id in gate.accountIds) {
                                // The passed gate is not modified, so the selection changes only
                                // once the caller feeds the new Gate back in.
                                gate.accountIds - account.id
                            } else {
                                gate.accountIds + account.id
                            },
                    ),
                )
            },
        )
    }
}

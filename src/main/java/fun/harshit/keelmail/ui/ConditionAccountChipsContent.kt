/*
 * Works like the account chips for a Gate, but reads and toggles MailCondition.accountIds. Each
 * chip shows an account's email and is selected when that id is present. A click passes a copied
 * condition with the id added or removed to onChange.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelmail.core.MailCondition
import `fun`.harshit.keelmail.data.Account
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.ConditionAccountChipsContent(
    accounts: List<Account>,
    condition: MailCondition,
    onChange: (MailCondition) -> Unit,
) {
    accounts.forEach { account ->
        DsChip(
            text = account.email,
            selected = account.id in condition.accountIds,
            onClick = {
                onChange(
                    condition.copy(
                        accountIds =
                            if (account.id in condition.accountIds) {
                                // Each click is computed from the condition last passed in, so the
                                // caller must supply the updated condition before the next click.
                                condition.accountIds - account.id
                            } else {
                                condition.accountIds + account.id
                            },
                    ),
                )
            },
        )
    }
}

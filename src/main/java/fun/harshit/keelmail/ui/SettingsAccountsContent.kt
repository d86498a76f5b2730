/*
 * Lists accounts as tappable rows, each with an avatar, followed by an Add account button. Each
 * row is titled by the account name, or by the email when the name is blank. Tapping a row passes
 * the account id to onAccount.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.AppIcons
import app.ui.BackgroundComposables
import app.ui.ButtonStyle
import `fun`.harshit.keelmail.data.Account

@Composable
internal fun ColumnScope.SettingsAccountsContent(
    onAddAccount: () -> Unit,
    accounts: State<List<Account>>,
    onAccount: Function1<String, Unit>,
    unread: State<Map<String, Int>>,
) {
    for (account in accounts.value) {
        var name = account.name
        if (name.isBlank()) name = account.email
        // A count of zero, or an account missing from the unread map, gives null, so no unread
        // suffix is shown. A count of 3 gives "  ·  3 unread".
        val count = unread.value[account.id]?.takeIf { it > 0 }
        val unreadText = if (count != null) "  \u00b7  " + count + " unread" else ""
        val meta = account.email + unreadText
        BackgroundComposables.FormField(
            title = name,
            meta = meta,
            leading = { SettingsAccountAvatar(account) },
            onClick = { onAccount(account.id) },
            dimmed = true,
        )
    }
    BackgroundComposables.DsButton(
        text = "Add account",
        onClick = onAddAccount,
        style = ButtonStyle.Tonal,
        icon = AppIcons.add(),
    )
}

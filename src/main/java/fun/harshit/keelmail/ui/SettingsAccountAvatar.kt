/*
 * Draws an account's avatar from its name and email, using the color that accountColor returns for
 * that account.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.data.Account

@Composable
internal fun SettingsAccountAvatar(account: Account) {
    Avatar(
        MailAddress(account.name, account.email),
        accountColor(account),
    )
}

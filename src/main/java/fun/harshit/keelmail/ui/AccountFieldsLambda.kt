/*
 * Builds the settings form for one account. Each control is drawn from the account passed in. Each
 * change passes save a copy of that account with one field replaced, so edits never mutate the
 * original. The two navigation rows do nothing themselves; they call the onServers and onAutoReply
 * callbacks the caller supplies. Of all the controls, only the enabled switch does anything
 * besides saving: it also restarts the IDLE watcher.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppContext
import app.ui.selectionList as ChoiceGroup
import app.ui.FormField as SettingsRow
import app.ui.SwitchRow
import app.ui.AppTextField as TextInput
import app.ui.ChipFlow as WrappingRow
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.SentCopy
import `fun`.harshit.keelmail.net.IdleWatcher
import androidx.compose.foundation.layout.ColumnScope

internal class AccountFieldsLambda(
    private val account: Account,
    private val onServers: () -> Unit,
    private val onAutoReply: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Each keystroke builds its copy from this same account, so the field shows whatever name
        // the account passed in holds.
        val name = account.name
        // display name — saved on every change
        TextInput(
            value = name,
            onValueChange = { v -> save(account.copy(name = v)) },
            modifier = Modifier.fillMaxWidth(),
            label    = "Display name",
            singleLine = true
        )

        Text("Colour", style = AppContext.theme().typography.sectionTitle)
        WrappingRow {
            // A new swatch row is made on each composition, and the WrappingRow receiver is passed
            // on as its RowScope argument.
            AccountColorLambda(account)(this)
        }
        val e = account.enabled
        SwitchRow(
            title    = "Account enabled",
            checked  = e,
            onChange = { v -> updateEnabled(account, v) }
        )

        val nv = account.notify
        SwitchRow(
            title    = "New-mail notifications",
            checked  = nv,
            onChange = { v -> updateNotify(account, v) }
        )

        Text("Copy to Sent", style = AppContext.theme().typography.sectionTitle)
        val sels = listOf(
            "auto" to "Server saves it",
            "append" to "This app saves it"
        )
        // Any value other than AUTO is shown as "append", so the group always has exactly one of
        // its two keys selected.
        val selected = if (account.sentCopy == SentCopy.AUTO) "auto" else "append"
        ChoiceGroup(
            options  = sels,
            selected = selected,
            onSelect = { v -> updateSentCopy(account, v) },
            null
        )
        val typography = AppContext.theme().typography
        Text(
            "Gmail and Outlook save a copy themselves; choose the other mode if sent mail is missing, or the first if it appears twice.",
            color = AppContext.theme().secondaryText,
            style = typography.caption
        )
        // The subtitle joins the IMAP and SMTP hosts with " / ", so an empty host still leaves the
        // separator visible.
        SettingsRow(
            title    = "Servers and password",
            subtitle = account.imapHost + " / " + account.smtpHost,
            onClick  = onServers,
            chevron  = true
        )
        // The subtitle reflects only the autoReply enabled flag, not any other auto-reply setting.
        SettingsRow(
            title    = "Automatic reply",
            subtitle = if (account.autoReply.enabled) "On" else "Off",
            onClick  = onAutoReply,
            chevron  = true
        )
    }

    /** Toggle the “new-mail notifications” switch. */
    private fun updateNotify(a: Account, v: Boolean) {
        save(a.copy(notify = v))
    }

    /** Toggle whether the sent-copy-by-server setting is AUTO or APPEND. */
    private fun updateSentCopy(a: Account, v: String) {
        // Only the exact key "auto" maps to AUTO; every other string, including an unexpected one,
        // becomes APPEND.
        save(a.copy(sentCopy = if (v == "auto") SentCopy.AUTO else SentCopy.APPEND))
    }

    /** Flip the account’s enabled flag and restart the IDLE watcher. */
    private fun updateEnabled(a: Account, v: Boolean) {
        save(a.copy(enabled = v))
        // Called right after save, and only for this flag; name, colour, notification and
        // sent-copy changes leave the watcher running as it was.
        IdleWatcher.restart()
    }
}

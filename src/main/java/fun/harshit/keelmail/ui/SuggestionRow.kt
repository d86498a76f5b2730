package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip
import `fun`.harshit.keelmail.core.ContactRank
import `fun`.harshit.keelmail.core.MailAddress
import androidx.compose.foundation.layout.RowScope

/**
 * Suggestions: on tap, the contact's formatted address is added to the chips (case-insensitive de-dupe) and the typed text is cleared.
 */
@Composable
private fun RowScope.SuggestionRow(
    suggestions: List<ContactRank.Contact>,
    chips: List<String>,
    onChips: (List<String>) -> Unit,
    setTyped: (String) -> Unit,
) {
    for (c in suggestions) {
        // A null or blank name shows only the email; otherwise the name and email are separated by
        // two spaces.
        val label = c.name.takeUnless { it.isNullOrBlank() }
            ?.let { "$it  ${c.email}" } ?: c.email
        // distinctBy keeps the first match, so an existing chip differing only in case wins over
        // the new address.
        DsChip(
            label, selected = false, onClick = {
            onChips(
                (chips + MailAddress(c.name, c.email).format())
                    .distinctBy
                { s -> s.lowercase() }
            )
            setTyped("")
        })
    }
}

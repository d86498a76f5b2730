/*
 * Draws one selected chip per recipient, labelled with its parsed display form, or with the raw
 * string when parsing returns null.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip
import `fun`.harshit.keelmail.core.MailAddress

@Composable
private fun RecipientChips(chips: List<String>, onChips: (List<String>) -> Unit) {
    for (c in chips) {
        val parsed = MailAddress.parse(c)
        val display = parsed?.display ?: c
        // Tapping passes onChips a new list with the first occurrence of c removed.
        DsChip(
            label = display, selected = true, onClick = { onChips(chips - c) },
            removeDescription = "Remove $c")
    }
}

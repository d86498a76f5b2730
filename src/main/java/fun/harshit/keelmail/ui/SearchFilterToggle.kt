package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip

// Filter chips: each one is selected while its term is a word of the query and toggles that term.
@Composable
internal fun SearchFilterToggle(text: String, toggle: (String) -> Unit) {
    DsChip(
        label = "Unread",
        selected = text.split(' ').contains("is:unread"),
        onClick = { toggle("is:unread") },
    )
    DsChip(
        label = "Attachments",
        selected = text.split(' ').contains("has:attachment"),
        onClick = { toggle("has:attachment") },
    )
    DsChip(
        label = "Starred",
        selected = text.split(' ').contains("is:starred"),
        onClick = { toggle("is:starred") },
    )
    DsChip(
        label = "Sent",
        selected = text.split(' ').contains("in:sent"),
        onClick = { toggle("in:sent") },
    )
}

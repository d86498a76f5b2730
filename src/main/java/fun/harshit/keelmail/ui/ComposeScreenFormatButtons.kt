/*
 * Renders five format chips (Bold, Italic, Link, Bullets and Numbered), each wired to a remembered
 * MailAppActionThunk. The companion helpers read body once, pass its text and raw selection start
 * and end to ComposeEdit, and assign edit(e, result) back to body. wrapBold wraps with "**" and
 * wrapItalic with "_". bulletList and numberList call ComposeEdit.list with false and true.
 * openLinkDialog only sets linkDialog to true.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue
import designsystem.DsChip
import `fun`.harshit.keelmail.core.ComposeEdit

internal class ComposeScreenFormatButtons(
    private val body: MutableState<TextFieldValue>,
    private val linkDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Keyed on the MutableState object rather than its value, so the thunks survive text edits
        // and are rebuilt only if a different state object is passed.
        val boldAction = remember(body) { MailAppActionThunk(body, 2) }
        DsChip("Bold", false, boldAction, contentDescription = "Bold")
        val italicAction = remember(body) { MailAppActionThunk(body, 3) }
        DsChip("Italic", false, italicAction, contentDescription = "Italic")
        val linkAction = remember(linkDialog) { MailAppActionThunk(linkDialog, 4) }
        DsChip("Link", false, linkAction, contentDescription = "Insert link")
        val bulletAction = remember(body) { MailAppActionThunk(body, 5) }
        DsChip("Bullets", false, bulletAction, contentDescription = "Bulleted list")
        val numberAction = remember(body) { MailAppActionThunk(body, 6) }
        DsChip("Numbered", false, numberAction, contentDescription = "Numbered list")
    }

    companion object {
        fun wrapBold(body: MutableState<TextFieldValue>) {
            val e = body.value
            // With a bare cursor, selection start equals end, so ComposeEdit.wrap gets an empty
            // range at the caret.
            body.value = edit(e, ComposeEdit.wrap(e.text, e.selection.start, e.selection.end, "**"))
        }

        fun wrapItalic(body: MutableState<TextFieldValue>) {
            val e = body.value
            body.value = edit(e, ComposeEdit.wrap(e.text, e.selection.start, e.selection.end, "_"))
        }

        fun openLinkDialog(linkDialog: MutableState<Boolean>) {
            linkDialog.value = true
        }

        fun bulletList(body: MutableState<TextFieldValue>) {
            val e = body.value
            body.value = edit(e, ComposeEdit.list(e.text, e.selection.start, e.selection.end, false))
        }

        fun numberList(body: MutableState<TextFieldValue>) {
            val e = body.value
            body.value = edit(e, ComposeEdit.list(e.text, e.selection.start, e.selection.end, true))
        }
    }
}

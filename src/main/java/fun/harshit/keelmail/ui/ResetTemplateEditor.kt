package `fun`.harshit.keelmail.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import app.ui.EventSink

// Saves the edited template, reports rules sent back to dry run and closes the editor
internal suspend fun resetTemplateEditor(
    snack: EventSink,
    edit: MutableState,
    name: MutableState,
    subject: MutableState,
    body: MutableState,
    html: MutableState
) {
    // The save runs on Dispatchers.IO, and the snackbar and reset run after it returns.
    val list = withContext(Dispatchers.IO) { saveEditedTemplate(edit, name, subject, body, html) }
    if (list.isNotEmpty()) {
        snack.sendWithDetail(list.size.toString() + " rule(s) went back to dry run: " + list.joinToString(), null, null)
    }
    // Reached only if saving did not throw, so a failed save leaves edit unchanged.
    AutomationUiKt.`TemplatesScreen$lambda$90`(edit, "")
}

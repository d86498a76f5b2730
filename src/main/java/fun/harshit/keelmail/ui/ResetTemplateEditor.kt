package `fun`.harshit.keelmail.ui

import H1.y2
import P.h0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the edited template, reports rules sent back to dry run and closes the editor
internal suspend fun resetTemplateEditor(
    snack: y2,
    edit: h0_2,
    name: h0_2,
    subject: h0_2,
    body: h0_2,
    html: h0_2
) {
    // The save runs on Dispatchers.IO, and the snackbar and reset run after it returns.
    val list = withContext(Dispatchers.IO) { saveEditedTemplate(edit, name, subject, body, html) }
    if (list.isNotEmpty()) {
        snack.b(list.size.toString() + " rule(s) went back to dry run: " + list.joinToString(), null, null)
    }
    // Reached only if saving did not throw, so a failed save leaves edit unchanged.
    AutomationUiKt.`TemplatesScreen$lambda$90`(edit, "")
}

/*
 * Template editor card. Name, subject, body and an HTML toggle live in remembered local state,
 * while the template list and each template's users come from rememberQuery, so both reload
 * whenever MailStore reports a change. Snippets inserted through TemplateAids are appended to the
 * body. The usage caption and the delete button appear only when editingId matches a loaded
 * template.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.ui.AppButton as ActionButton
import app.ui.ButtonStyle as ButtonKind
import app.ui.AppTextField as ConfField
import app.ui.SwitchRow as ToggleRow
import app.ui.Spacing.gap
import app.ui.kitTokens as keel
import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.data.AutoStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
private fun TemplatesScreen(sample: Map<String, String>) {
    val templates by rememberQuery(initial = emptyList<MailTemplate>()) { AutoStore.templates() }
    // Builds a map from template id to its user list by reading the templates again and calling
    // templateUsers for each one; if two templates share an id, the later one's list wins.
    val refs by rememberQuery(initial = emptyMap<String, List<String>>()) { AutoStore.templates().associate { it.id to AutoStore.templateUsers(it.id) } }
    val scope = rememberCoroutineScope()
    var name by remember { mutableStateOf("") }
    var subject by remember { mutableStateOf("") }
    var body by remember { mutableStateOf("") }
    var html by remember { mutableStateOf(false) }
    // Id of the template being edited; empty when none is selected.
    var editingId by remember { mutableStateOf("") }
    Card {
        Column(verticalArrangement = Arrangement.spacedBy(gap)) {
            ConfField(name, { name = it }, Modifier.fillMaxWidth(), "Name", singleLine = true)
            ConfField(subject, { subject = it }, Modifier.fillMaxWidth(), "Subject", singleLine = true)
            ConfField(body, { body = it }, Modifier.fillMaxWidth(), "Message", minLines = 4)
            ToggleRow("Simple HTML message", html, { html = it })
            TemplateAids(subject, body, html, sample) {
                body += it
            }
            if (templates.any { it.id == editingId }) {
                // When there is no entry yet, as before the query's first run, the empty list
                // keeps the caption hidden.
                val used = refs[editingId] ?: emptyList()
                if (used.isNotEmpty())
                    Text(
                        "Used by: " + used.joinToString(),
                        color = keel.fg3, style = keel.type.caption
                    )
                ActionButton("Delete template", {
                    // The id is copied before editingId is cleared, so the coroutine deletes the
                    // selected template while the delete section disappears at once.
                    val id = editingId
                    editingId = ""
                    // Deletion runs on IO; the lists update only when rememberQuery runs again
                    // after MailStore.changes emits.
                    scope.launch(Dispatchers.IO) {
                        AutoStore.deleteTemplate(id)
                    }
                }, kind = ButtonKind.Danger)
            }
        }
    }
}

/*
 * Renders a rule's actions as numbered rows, each with up, down and delete buttons and an inline
 * editor, followed by a picker that appends a new action. Reordering goes through move and edits
 * to one action go through setAction. Deleting or appending builds a new Rule and passes it to
 * set.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.Action
import app.ui.AppIcons
import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.label
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Ordered list of the rule's actions. Each row can move its action up or
 * down, or delete it.
 */
@Composable
fun ActionsSection(
    rule: Rule,
    set: (Rule) -> Unit,
    move: (Int, Int) -> Unit,
    setAction: (Int, Action) -> Unit,
    templates: List<MailTemplate>,
    sample: Map<String, String>,
    file: ActivityResultLauncher<Array<String>>,
) {
    // An empty list still shows the add picker below, so the hint only stands in for the rows.
    if (rule.actions.isEmpty()) Hint("No actions yet.")

    rule.actions.forEachIndexed { index, action ->
        ListRow {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The display number is 1-based while index stays 0-based, so index 1 reads "2.
                // ...".
                Text(
                    "${index + 1}. ${action.label()}",
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Each end disables its button, so with three actions row 0 never calls move(0,
                // -1) and row 2 never calls move(2, 1).
                RowIcon({ move(index, -1) }, "Move up", enabled = index > 0, icon = AppIcons.ChevronUp)
                RowIcon(
                    { move(index, 1) },
                    "Move down",
                    enabled = index < rule.actions.lastIndex,
                    icon = AppIcons.ChevronDown,
                )
                // Removal is by position, not by value, so an identical action elsewhere stays:
                // deleting index 1 from [A, B, C] leaves [A, C].
                RowIcon(
                    { set(rule.copy(actions = rule.actions.filterIndexed { i, _ -> i != index })) },
                    "Delete action ${index + 1}",
                    icon = AppIcons.Close,
                )
            }
            ActionEditor(
                action,
                templates,
                sample,
                {
                    // the picked file is attached to this action
                    pendingAttach = index
                    // pendingAttach is set before launch because the result comes back later with
                    // only the chosen file, not the row index.
                    file.launch(arrayOf("*/*"))
                },
                { updated -> setAction(index, updated) },
            )
        }
    }

    // "Choose" resets the picker, so the same action kind can be added twice
    StringField(
        "Add an action",
        value = "",
        options = listOf("") + ACTION_KINDS,
        onChange = { kind -> if (kind.isNotEmpty()) set(rule.copy(actions = rule.actions + newAction(kind))) },
        optionLabel = { if (it.isEmpty()) "Choose..." else actionKindLabel(it) },
    )
}

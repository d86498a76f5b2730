/*
 * Renders the gate part of a rule in the editor; each edited gate becomes a copy of the rule that
 * is handed, with the shared json state, to ruleEditorSet.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.Account

/** Gate section of the rule editor. */
@Composable
internal fun ColumnScope.GateEditorContent(
    rule: Rule,
    accounts: List<Account>,
    json: MutableState<String>
) {
    GateEditor(rule.gate, accounts) { gate ->
        ruleEditorSet(json, rule.copy(gate = gate))
    }
}

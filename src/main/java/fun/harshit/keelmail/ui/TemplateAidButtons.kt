package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip
import `fun`.harshit.keelmail.core.Template

// Template aid buttons: tapping a variable passes {{var}} to onInsert,
// which owns the actual state.
internal object TemplateAidButtons {

    @Composable
    fun TemplateVariableChips(onInsert: (String) -> Unit) {
        for (variable in Template.STANDARD_VARS) {
            // The chip is always unselected because it inserts text rather than holding a state.
            DsChip(
                variable,
                false,
                { insertVariable(onInsert, variable) },
                contentDescription = "Insert variable $variable",
            )
        }
    }

    private fun insertVariable(onInsert: (String) -> Unit, variable: String) {
        // In this string `{{` and `}}` are literal text, so "date" becomes {{date}}, the
        // placeholder form the rule presets use.
        onInsert("{{$variable}}")
    }
}

/*
 * Acts as the content function for the editor's Test section, and each call either emits the
 * section or skips its group. A click launches, in the caller's scope, an IO run of the sample and
 * a log read, then writes a summary into testText for the next composition to show.
 */
package `fun`.harshit.keelmail.ui

import H1.U2
import H1.v1_2
import H1.y_2
import L.B3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.net.AutomationEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import u.w_2

/**
 * The "Test" section of the rule editor: runs the rule once against a sample
 * message and shows the log rows of that run below the button.
 */
internal class RuleEditorDryRunButton(
    private val scope: CoroutineScope, private val rule: Rule, private val testText: MutableState<String>,
) : (w_2, Composer, Int) -> Unit {
    override operator fun invoke(contentScope: w_2, composer: Composer, v: Int) {
        // Skips only when the masked flags equal 16 and the composer is skipping; for example, v =
        // 16 with skipping true goes to skipToGroupEnd.
        if ((v and 0x11) != 16 || !composer.skipping) {
            B3.b("Test", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, U2.a().x.e,
                composer, 6, 0, 65534)
            B3.b("Runs the rule once against a sample message as a dry run: nothing is sent or changed, the result shows below and in the log.",
                null, U2.a().h, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, U2.a().x.g,
                composer, 6, 0, 65530)
            v1_2.e("Run now with sample", {
                scope.launch {
                    val res = withContext(Dispatchers.IO) { AutomationEngine.runSample(rule) }
                    val log = withContext(Dispatchers.IO) {
                        // Requests the rule's logs with a limit of 8, then keeps only rows with
                        // this run's runId, so rows from earlier runs are dropped.
                        AutoStore.logs(rule.id, 8).filter { it.runId == res.runId }
                    }
                    // Rows are reversed; each becomes "action: result", plus " (error)" and a
                    // preview line when those are non-blank, with a blank line between rows.
                    var s = log.reversed().joinToString("\n\n") { row ->
                        row.action.toString() + ": " + row.result +
                            (if (!row.error.isBlank()) " (" + row.error + ")" else "") +
                            (if (!row.preview.isBlank()) "\n" + row.preview else "")
                    }
                    // Nothing logged for this run: fall back to the run's error.
                    if (s.isBlank()) {
                        // A null error still yields non-blank text.
                        s = res.error ?: "Nothing ran."
                    }
                    testText.value = s
                }
            }, null, y_2.Tonal, null, false, null, null, composer, 3078, 244)
            // Hidden until a run writes text.
            if (!testText.value.isBlank()) {
                B3.b(testText.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    U2.a().x.g, composer, 0, 0, 65534)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

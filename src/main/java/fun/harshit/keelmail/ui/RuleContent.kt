/*
 * Renders one automation rule card: a header with the rule's name and a LIVE or DRY RUN badge, the
 * trigger description, an optional next-run line, a last-run summary, and switches for enabling
 * the rule and for running it for real. Liveness comes from DryRun.isLive(rule) and the enabled
 * flag from rule.enabled, so the card shows whatever the rule held when this object was built.
 * Switch changes go through setEnabled and setLive, which receive the scope and context; the live
 * switch also passes the snackbar sink and confirmState.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import components.AppContext
import app.ui.EventSink
import components.SectionLabel
import components.itemSpacing
import components.switchRow
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.RuleRow
import `fun`.harshit.keelmail.core.label
import kotlinx.coroutines.CoroutineScope

internal class RuleContent(
    private val rule: Rule,
    private val row: RuleRow,
    private val scope: CoroutineScope,
    private val context: Context,
    private val confirmState: MutableState<Boolean>,
    private val snack: EventSink,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val run = DryRun
        // Header: rule name next to its LIVE / DRY RUN badge
        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank or whitespace-only name shows as (unnamed); the weight lets the name take
            // the row's free width and pushes the badge to the end.
            Text(
                text = rule.name.ifBlank { "(unnamed)" },
                modifier = Modifier.weight(1f),
                style = AppContext.current().type.title,
            )
            val b = run.isLive(rule)
            val live = b
            val s = if (live) "LIVE" else "DRY RUN"
            // Live rules get the danger colour and dry-run rules the warning colour, matching the
            // badge text above.
            val color = if (b) AppContext.current().danger else AppContext.current().warning
            SectionLabel(
                text = s,
                color = color,
            )
        }
        val c = AppContext.current()
        val x = c.type
        val label = label(rule.trigger)
        Text(
            text = label,
            color = AppContext.current().muted,
            style = x.body,
        )
        val nextRun = nextRunText(row)
        // The next-run line appears only when nextRunText returns a value for this row.
        if (nextRun != null) {
            val c4 = AppContext.current()
            val x1 = c4.type
            Text(
                text = nextRun,
                color = AppContext.current().muted,
                style = x1.caption,
            )
        }
        // A lastRunMs of 0 or less means the rule has not run. For example, a positive lastRunMs
        // with a blank lastResult gives Last: followed by the formatted time and "ran", while
        // lastRunMs of 0 gives Last: never ran.
        val string = if (row.lastRunMs > 0L) {
            val sb = StringBuilder()
            val block1 = Fmt.`when`(row.lastRunMs)
            sb.append(block1)
            sb.append(", ")
            val block2 = row.lastResult
            sb.append(if (block2.isBlank()) "ran" else block2)
            sb.toString()
        } else {
            "never ran"
        }
        val concat = "Last: $string"
        val c1 = AppContext.current()
        val x2 = c1.type
        Text(
            text = concat,
            color = AppContext.current().muted,
            style = x2.caption,
        )
        val enabled = rule.enabled
        // Also keyed on rule, so a card rebuilt with a different rule does not keep a callback
        // bound to the old one.
        val onEnabled = remember(scope, context, rule) {
            { value: Boolean -> setRuleEnabled(rule, scope, context, value) }
        }
        switchRow(
            title = "Enabled",
            checked = enabled,
            onChange = onEnabled,
        )
        val live2 = run.isLive(rule)
        // confirmState and snack are passed to setLive along with the requested value; the
        // switch's checked state still comes only from isLive.
        val onLive = remember(scope, context, confirmState, snack, rule) {
            { value: Boolean -> setRuleLive(rule, scope, context, snack, confirmState, value) }
        }
        val subtitle = if (run.isLive(rule)) {
            "Sends and changes mail for real"
        } else {
            "Off: only records what it would do"
        }
        switchRow(
            title = "Run for real",
            checked = live2,
            onChange = onLive,
            subtitle = subtitle,
        )
    }

    private fun setRuleEnabled(rule: Rule, scope: CoroutineScope, context: Context, enabled: Boolean) {
        setEnabled(scope, context, rule, enabled)
    }

    private fun setRuleLive(rule: Rule, scope: CoroutineScope, context: Context, snack: EventSink, confirmState: MutableState<Boolean>, value: Boolean) {
        setLive(scope, context, snack, confirmState, rule, value)
    }
}

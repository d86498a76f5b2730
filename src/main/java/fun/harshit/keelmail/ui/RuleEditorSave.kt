package `fun`.harshit.keelmail.ui

import android.content.Context
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.work.Scheduler

/** Saves the edited rule through [DryRun.afterEdit], given its stored version, and re-arms automation. */
internal fun saveRuleAfterEdit(rule: Rule, ctx: Context) {
    // Read before saving so afterEdit sees the stored version; null when none is stored.
    val before = AutoStore.rule(rule.id)?.rule
    AutoStore.saveRule(DryRun.afterEdit(before, rule, System.currentTimeMillis()))
    Scheduler.armAutomation(ctx)
}

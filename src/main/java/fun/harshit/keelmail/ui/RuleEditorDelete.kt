/*
 * Runs the store delete and the automation re-arm on the IO dispatcher, then calls onClose back on
 * the caller's context.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.work.Scheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the rule, re-arms automation, then closes the editor. */
internal suspend fun deleteRuleAndClose(onClose: () -> Unit, rule: Rule, ctx: Context) {
    // If either call throws, the exception propagates and onClose is never reached.
    withContext(Dispatchers.IO) {
        AutoStore.deleteRule(rule.id)
        Scheduler.armAutomation(ctx)
    }; onClose()
}

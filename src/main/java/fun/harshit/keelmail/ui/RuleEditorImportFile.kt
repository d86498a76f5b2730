/*
 * Runs importFile on IO inside runCatching; on success the returned name and body replace the
 * subject and body of a copied send action, and the updated rule goes to set.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.SendTemplate
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.EventSink

/** Reads a picked file into the send action at [idx]; a failure is shown in the snackbar. */
internal suspend fun importRuleFile(
    ctx: Context, uri: Uri, rule: Rule, idx: Int, set: (Rule) -> Unit, snack: EventSink
) {
    val r = withContext(Dispatchers.IO) { runCatching { importFile(ctx, uri) } }
    r.getOrNull()?.let { (name, body) ->
        val send = rule.actions.getOrNull(idx) as? SendTemplate ?: return@let
        val fileActions = rule.actions.toMutableList().apply { this[idx] = send.copy(subject = name, body = body) }
        set(rule.copy(actions = fileActions))
    }
    r.exceptionOrNull()?.let { snack.sendWithDetail(it.message ?: "Could not use that file.", null, null) }
}

package `fun`.harshit.keelmail.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui.EventSink
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.MailStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * Attach files: copy each into composeDir, persist the attachment list to the attRaw state, and warn if total exceeds 20 MB.
 */
private suspend fun attachPickedFiles(
    atts: List<AttRef>, snack: EventSink, k: String,
    uris: List<Uri>, ctx: Context, attRaw: MutableState<String>,
) {
    // Copy off the main thread.
    val copied = withContext(Dispatchers.IO) { copyAttachments(k, uris, ctx) }
    // Earlier attachments come first, then the new copies; files that failed to copy are absent.
    attRaw.value = MailStore.json.encodeToString(
        ListSerializer(AttRef.serializer()),
        atts + copied,
    )
    val total = (atts + copied).sumOf(AttRef::size)
    // The limit is decimal bytes (20,000,000). This only warns; nothing is removed.
    if (total > 20_000_000L) snack(
        "Over 20 MB: many providers refuse messages this large.", null, null)
}

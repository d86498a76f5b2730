package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.ImapOps
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Discards the draft: removes the stored draft, queues its deletion on the
// IMAP server, deletes the compose directory and closes on the main thread.
internal suspend fun DeleteDraftAndClose(k: String, draftId: MutableLongState, onClose: (Boolean) -> Unit) {
    // Ids of zero or below mean no draft was stored, so only the compose directory is removed.
    if (draftId.longValue > 0) MailStore.draft(draftId.longValue)?.let { d ->
        ImapOps
            .queueDraftDeletion(d.accountId, d.serverUid)
        MailStore.deleteDraft(d.id)
    }
    MailStore.composeDir(k).deleteRecursively()
    // onClose runs on the main dispatcher, whatever context called this.
    withContext(Dispatchers.Main) { CloseOnDiscard(onClose) }
}

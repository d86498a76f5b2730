/*
 * Gates each autosave in three steps: composeScreenHasContent decides whether the form is worth
 * keeping, busy holds saving back during other work, and SaveDraftOnChange does the write off the
 * main thread.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.AttRef
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the draft on the IO dispatcher, but only when the form holds more
// than the signature alone and the screen is not busy.
internal suspend fun DraftAutosaveCollector(
    signatureOnly: String,
    d0: ComposeData,
    identity: Identity,
    atts: List<AttRef>,
    event: EventData,
    accountId: MutableState<String>,
    identityId: MutableState<String>,
    toRaw: MutableState<String>,
    ccRaw: MutableState<String>,
    bccRaw: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    draftId: MutableLongState,
    busy: MutableState<Boolean>
) {
    val hasContent =
        composeScreenHasContent(
            signatureOnly, d0, identity, atts, event, accountId, identityId,
            toRaw, ccRaw, bccRaw, subject, body, draftId
        )
    // Returning before the dispatcher switch means an empty form or a busy screen does no IO and
    // creates no draft.
    if (!hasContent || busy.value) return
    // SaveDraftOnChange writes to MailStore and sets draftId from this IO thread.
    withContext(Dispatchers.IO) {
        SaveDraftOnChange(
            identity, atts, d0, event, accountId, identityId,
            toRaw, ccRaw, bccRaw, subject, body, draftId
        )
    }
}

/*
 * Snapshots the form through composeScreenCurrent and stores it as a draft. The id returned by
 * MailStore.saveDraft is written back into draftId, so later saves reuse that draft.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MailStore
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal suspend fun SaveDraftOnChange(
    identity: Identity,
    atts: List<AttRef>,
    d0: ComposeData,
    event: EventData,
    accountId: MutableState<String>,
    identityId: MutableState<String>,
    toRaw: MutableState<String>,
    ccRaw: MutableState<String>,
    bccRaw: MutableState<String>,
    subject: MutableState<String>,
    body: MutableState<String>,
    draftId: MutableLongState
) {
    val data =
        composeScreenCurrent(
            identity, atts, d0, event, accountId, identityId,
            toRaw, ccRaw, bccRaw, subject, body, draftId
        )
    // While draftId is zero or negative, null is passed and a new draft is created. The signature
    // is nulled before JSON encoding, and the first recipient is stored as an empty string when
    // there are none.
    draftId.longValue =
        MailStore.saveDraft(
            draftId.longValue.takeIf { it > 0 },
            data.accountId,
            MailStore.json.encodeToString(ComposeData.serializer(), data.copy(signature = null)),
            data.subject,
            data.to.firstOrNull().orEmpty()
        )
}

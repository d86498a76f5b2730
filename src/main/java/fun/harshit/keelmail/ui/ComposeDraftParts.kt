package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import kotlinx.coroutines.flow.FlowCollector

// The debounced draft autosave's parts under the names ComposeScreenDraftSaver, DraftAutosaveCollector
// and SaveDraftOnChange call; they read the fields as the compose screen's current() and hasContent() do.

private const val SEP = "\u0001"

private fun list(raw: String): List<String> = if (raw.isEmpty()) emptyList() else raw.split(SEP)

/** The draft fields in a fixed order (ComposeScreenDraftSaver.collectDraftFields), the source of the autosave flow. */
internal class DraftFieldsSource(
    private val accountId: MutableState<String>,
    private val identityId: MutableState<String>,
    private val toRaw: MutableState<String>,
    private val ccRaw: MutableState<String>,
    private val bccRaw: MutableState<String>,
    private val subject: MutableState<String>,
    private val body: MutableState<TextFieldValue>,
    private val attRaw: MutableState<String>,
    private val eventRaw: MutableState<String>,
) : () -> List<String> {
    override fun invoke() = ComposeScreenDraftSaver.collectDraftFields(accountId, identityId, toRaw, ccRaw, bccRaw, subject, body, attRaw, eventRaw)
}

/** Saves the draft on each settled change (DraftAutosaveCollector); without an identity there is nothing to save under. */
internal class DraftSaveAction(
    private val signatureOnly: String,
    private val d0: ComposeData,
    private val identity: Identity?,
    private val atts: List<AttRef>,
    private val event: EventData,
    private val accountId: MutableState<String>,
    private val identityId: MutableState<String>,
    private val toRaw: MutableState<String>,
    private val ccRaw: MutableState<String>,
    private val bccRaw: MutableState<String>,
    private val subject: MutableState<String>,
    private val body: MutableState<TextFieldValue>,
    private val draftId: MutableLongState,
    private val busy: MutableState<Boolean>,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        DraftAutosaveCollector(
            signatureOnly, d0, identity ?: return, atts, event, accountId, identityId,
            toRaw, ccRaw, bccRaw, subject, mutableStateOf(body.value.text), draftId, busy,
        )
    }
}

/** The message as the form holds it now (the compose screen's current()); a draftId of 0 becomes null. */
internal fun composeScreenCurrent(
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
    draftId: MutableLongState,
): ComposeData = d0.copy(
    accountId = accountId.value,
    identityId = identity.id,
    to = list(toRaw.value),
    cc = list(ccRaw.value),
    bcc = list(bccRaw.value),
    subject = subject.value,
    body = body.value,
    attachments = atts,
    event = event,
    draftId = draftId.longValue.takeIf { it > 0 },
)

/** Whether the form holds more than the signature alone (the compose screen's hasContent()). */
internal fun composeScreenHasContent(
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
): Boolean {
    val c = composeScreenCurrent(identity, atts, d0, event, accountId, identityId, toRaw, ccRaw, bccRaw, subject, body, draftId)
    val text = c.body.replace(signatureOnly, "").trim()
    return c.to.isNotEmpty() || c.cc.isNotEmpty() || c.subject.isNotBlank() ||
        c.attachments.isNotEmpty() || c.event != null ||
        (text.isNotBlank() && c.replyToMsgId == null && c.inReplyTo == null) ||
        d0.draftId != null
}

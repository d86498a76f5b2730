/*
 * Turns reads of nine draft states, through DraftFieldsSource, into a snapshotFlow, debounces it
 * by MiscRouter(24) and hands each settled value to a DraftSaveAction collector. That collector
 * receives the account, identity, recipient, subject and body states, plus draftId and busy,
 * together with the fixed signatureOnly, d0, identity, atts and event values. collectDraftFields
 * reads the same nine states into one ordered list of strings.
 */
package `fun`.harshit.keelmail.ui

import P.f0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MiscRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

internal class ComposeScreenDraftSaver(
    private val accountId: MutableState<String>,
    private val identityId: MutableState<String>,
    private val toRaw: MutableState<String>,
    private val ccRaw: MutableState<String>,
    private val bccRaw: MutableState<String>,
    private val subject: MutableState<String>,
    private val body: MutableState<TextFieldValue>,
    private val attRaw: MutableState<String>,
    private val eventRaw: MutableState<String>,
    private val signatureOnly: String,
    private val d0: ComposeData,
    private val identity: Identity?,
    private val atts: List<AttRef>,
    private val event: EventData,
    private val draftId: f0_2,
    private val busy: MutableState<Boolean>,
) {
    // Watches every draft field and hands the debounced snapshot to the draft collector.
    @OptIn(FlowPreview::class)
    suspend operator fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when its value differs by equals from the last one, and collect
        // never ends on its own, so this call suspends until the calling coroutine is cancelled.
        // attRaw and eventRaw are watched here, but the collector gets atts and event instead.
        snapshotFlow(DraftFieldsSource(accountId, identityId, toRaw, ccRaw, bccRaw, subject, body, attRaw, eventRaw))
            .debounce(MiscRouter(24))
            .collect(
                DraftSaveAction(
                    signatureOnly, d0, identity, atts, event, accountId, identityId, toRaw, ccRaw, bccRaw,
                    subject, body, draftId, busy
                )
            )
    }

    companion object {
        fun collectDraftFields(
            accountId: MutableState<String>,
            identityId: MutableState<String>,
            toRaw: MutableState<String>,
            ccRaw: MutableState<String>,
            bccRaw: MutableState<String>,
            subject: MutableState<String>,
            body: MutableState<TextFieldValue>,
            attRaw: MutableState<String>,
            eventRaw: MutableState<String>,
        ): List<String> {
            // The order is fixed and the body contributes only its text, so moving the cursor or
            // selection alone yields an equal list.
            return listOf(
                accountId.value,
                identityId.value,
                toRaw.value,
                ccRaw.value,
                bccRaw.value,
                subject.value,
                body.value.text,
                attRaw.value,
                eventRaw.value
            )
        }
    }
}

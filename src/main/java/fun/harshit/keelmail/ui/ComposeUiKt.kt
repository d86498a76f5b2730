/*
 * Renders the full-screen message editor and keeps the whole draft in saveable state keyed by the
 * start key, so the fields come back after recreation. Recipient lists, attachments and the
 * invitation are held as strings (SEP-joined or JSON) and decoded again whenever they change.
 * current() rebuilds a ComposeData from that state, and three paths read it: closing, the
 * ten-second autosave loop, and send. Before sending, mergeTyped folds half-typed recipients into
 * the lists, Composer validates the message, an empty subject may prompt a warning, and Scheduler
 * takes the message. RecipientField turns typed text into chips, and EventSection rewrites the
 * EventData so that start and end stay consistent with the duration, all-day setting and time
 * zone.
 */
package `fun`.harshit.keelmail.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import `fun`.harshit.keelmail.core.ComposeEdit
import `fun`.harshit.keelmail.core.ContactRank
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.TextEdit
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AttRef
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.EventData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.Composer
import `fun`.harshit.keelmail.net.ImapOps
import `fun`.harshit.keelmail.work.Scheduler
import java.time.Instant
import java.time.ZoneId
import app.ui.ActionRow
import app.ui.ButtonStyle
import app.ui.ChipFlow
import app.ui.FormField as FieldRow
import app.ui.IconBtn as IconAction
import app.ui.AppButton as KitButton
import app.ui.ConfirmDialog as KitDialog
import app.ui.AppIcons as KitIcons
import app.ui.KitSheet
import app.ui.Sizes as KitSize
import app.ui.Spacing as KitSpace
import app.ui.AppTextField as KitTextField
import app.ui.LocalSnacks as LocalToaster
import app.ui.MenuItem
import app.ui.OverflowMenu
import app.ui.RichTextField
import app.ui.DropdownField as SelectField
import app.ui.Stepper
import app.ui.SwitchRow
import app.ui.iconNamed
import app.ui.currentTheme as kitTheme
import app.ui.mutedColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

// Separator used to keep recipient lists in a single saveable string.
private const val SEP = "\u0001"

/**
 * Full-screen compose UI. Recipients are typed into [RecipientField]s with contact suggestions from
 * [ContactRank]; the body supports Markdown-style formatting and links (via [ComposeEdit]); an optional
 * calendar invitation is edited in [EventSection]. Closing keeps the message as a draft.
 */
@Composable
fun ComposeScreen(start: ComposeStart, onClose: (Boolean) -> Unit, onSent: (Long, Long?) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val toaster = LocalToaster.current
    // Every saveable below is keyed by k, so a ComposeStart with a different key resets all fields
    // to its own data instead of keeping the previous message.
    val k = start.key
    // d0 seeds the editable state and also supplies the reply, kind, ics, header and verbatim
    // fields that current() copies through unchanged.
    val d0 = start.data

    var accountId by rememberSaveable(k) { mutableStateOf(d0.accountId) }
    var identityId by rememberSaveable(k) { mutableStateOf(d0.identityId ?: "") }
    var toRaw by rememberSaveable(k) { mutableStateOf(d0.to.joinToString(SEP)) }
    var ccRaw by rememberSaveable(k) { mutableStateOf(d0.cc.joinToString(SEP)) }
    var bccRaw by rememberSaveable(k) { mutableStateOf(d0.bcc.joinToString(SEP)) }
    // Holds the unfinished text in each recipient input, which is not yet part of its list.
    // mergeTyped moves this text into the lists before a send.
    var typedTo by rememberSaveable(k) { mutableStateOf("") }
    var typedCc by rememberSaveable(k) { mutableStateOf("") }
    var typedBcc by rememberSaveable(k) { mutableStateOf("") }
    var subject by rememberSaveable(k) { mutableStateOf(d0.subject) }
    // TextFieldValue.Saver keeps the selection as well as the text, so formatting buttons still
    // act on the right range after restore; a fresh body starts with the cursor at offset 0.
    var body by rememberSaveable(k, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(d0.body, TextRange(0, 0)))
    }
    // Attachments and the invitation are stored as JSON strings so they fit in saveable state. An
    // empty eventRaw means there is no invitation.
    var attRaw by rememberSaveable(k) {
        mutableStateOf(MailStore.json.encodeToString(ListSerializer(AttRef.serializer()), d0.attachments))
    }
    var eventRaw by rememberSaveable(k) {
        mutableStateOf(d0.event?.let { MailStore.json.encodeToString(EventData.serializer(), it) } ?: "")
    }
    // The value 0 means no draft has been saved yet. Every use maps it back to null with takeIf {
    // it > 0 }, and the id returned by saveDraft replaces it so that later saves pass the same id.
    var draftId by rememberSaveable(k) { mutableLongStateOf(d0.draftId ?: 0L) }
    // The Cc and Bcc inputs start visible only when the start data already carries cc or bcc
    // addresses.
    var showCcBcc by rememberSaveable(k) { mutableStateOf(d0.cc.isNotEmpty() || d0.bcc.isNotEmpty()) }
    var showFromPicker by rememberSaveable(k) { mutableStateOf(false) }
    var showSendLaterSheet by rememberSaveable(k) { mutableStateOf(false) }
    var showLinkDialog by rememberSaveable(k) { mutableStateOf(false) }
    var showDiscardPrompt by rememberSaveable(k) { mutableStateOf(false) }
    var showSendWarning by rememberSaveable(k) { mutableStateOf(false) }
    // Only send() sets this flag. It disables the Send icon and stops the autosave loop from
    // writing the draft again.
    var sending by rememberSaveable(k) { mutableStateOf(false) }
    var pendingAt by rememberSaveable(k) { mutableStateOf<Long?>(null) }

    // Attachments
    val atts: List<AttRef> = remember(attRaw) {
        // A string that fails to decode gives an empty list instead of throwing during
        // composition.
        runCatching {
            MailStore.json.decodeFromString(ListSerializer(AttRef.serializer()), attRaw)
        }.getOrDefault(emptyList())
    }
    // Calendar invitation, if any
    val event: EventData? = remember(eventRaw) {
        // Both an empty string and a string that fails to decode yield null, which hides the event
        // section and leaves the invitation out of current().
        if (eventRaw.isEmpty()) null
        else runCatching { MailStore.json.decodeFromString(EventData.serializer(), eventRaw) }.getOrNull()
    }

    // These queries start with empty lists, so identity can be null on the first frames. The
    // account query is keyed on accountId and runs again when the From picker switches accounts.
    val identities by rememberQuery(initial = emptyList<Identity>()) { MailStore.identities() }
    val contacts by rememberQuery(initial = emptyList<ContactRank.Contact>()) { MailStore.contacts() }
    val account by rememberQuery<Account?>(accountId, initial = null) { MailStore.account(accountId) }

    // Identity (per-account signature + From): the chosen one, else the account default, else any of the account.
    val identity = identities.firstOrNull { it.id == identityId }
        ?: identities.firstOrNull { it.accountId == accountId && it.isDefault }
        ?: identities.firstOrNull { it.accountId == accountId }
    // This is the current identity's signature. hasContent strips it, and the From picker swaps it
    // for the new identity's signature.
    val sig = identity?.signature ?: ""

    // The empty case is needed because "".split(SEP) returns [""], which would be one blank
    // recipient.
    fun list(raw: String): List<String> = if (raw.isEmpty()) emptyList() else raw.split(SEP)

    // Reads the live state on every call, so each caller gets a snapshot taken at that moment.
    // When identities have not loaded, it falls back to the stored identityId, or null if that is
    // empty; a draftId of 0 becomes null.
    fun current(): ComposeData = ComposeData(
        accountId = accountId,
        identityId = identity?.id ?: identityId.ifEmpty { null },
        to = list(toRaw),
        cc = list(ccRaw),
        bcc = list(bccRaw),
        subject = subject,
        body = body.text,
        attachments = atts,
        inReplyTo = d0.inReplyTo,
        references = d0.references,
        replyToMsgId = d0.replyToMsgId,
        kind = d0.kind,
        event = event,
        icsMethod = d0.icsMethod,
        ics = d0.ics,
        headers = d0.headers,
        verbatim = d0.verbatim,
        draftId = draftId.takeIf { it > 0 },
    )

    // A body that only holds the signature of a reply or forward does not count as content.
    fun hasContent(): Boolean {
        // The signature block is removed before the check. So a new message holding only its
        // signature counts as empty, while any other text in it counts.
        val c = current()
        val text = c.body.replace(ComposeEdit.sigBlock(sig), "").trim()
        // When replyToMsgId or inReplyTo is set, body text alone never counts. Reopening a saved
        // draft (d0.draftId set) always counts, so closing it saves it again rather than dropping
        // it.
        return c.to.isNotEmpty() || c.cc.isNotEmpty() || c.bcc.isNotEmpty() || c.subject.isNotBlank() ||
            c.attachments.isNotEmpty() || c.event != null ||
            (text.isNotBlank() && c.replyToMsgId == null && c.inReplyTo == null) ||
            d0.draftId != null
    }

    fun close() {
        // The save runs on Dispatchers.IO. The JSON stores the message with draftId nulled,
        // because the id travels as the separate first argument. The subject and the first To
        // address, or "" if there is none, are passed alongside it.
        if (hasContent()) {
            scope.launch(Dispatchers.IO) {
                val c = current()
                draftId = MailStore.saveDraft(
                    draftId.takeIf { it > 0 },
                    c.accountId,
                    MailStore.json.encodeToString(ComposeData.serializer(), c.copy(draftId = null)),
                    c.subject,
                    c.to.firstOrNull() ?: "",
                )
                // The sync is requested only after saveDraft has returned and draftId has been
                // updated.
                Scheduler.kickSync(ctx, true)
                // The block runs on IO, so it switches to Main before calling onClose. The true
                // argument tells the caller a draft was kept; the else branch passes false.
                withContext(Dispatchers.Main) { onClose(true) }
            }
        } else {
            onClose(false)
        }
    }

    // Moves whatever is still typed in the recipient inputs into the lists; false if something doesn't parse.
    fun mergeTyped(): Boolean {
        fun merge(typed: String, raw: String): String? {
            if (typed.isBlank()) return raw
            val parsed = MailAddress.parseList(typed)
            if (parsed.isEmpty()) return null
            return (list(raw) + parsed.map { it.format() }).distinctBy { it.lowercase() }.joinToString(SEP)
        }

        // All three inputs are parsed before any state is written. So a bad Cc entry leaves every
        // list and typed text as it was, and only the first failing field shows its toast.
        val newTo = merge(typedTo, toRaw)
        if (newTo == null) {
            toaster.show("\"" + typedTo.trim() + "\" is not a valid address", null, null)
            return false
        }
        val newCc = merge(typedCc, ccRaw)
        if (newCc == null) {
            toaster.show("\"" + typedCc.trim() + "\" is not a valid address", null, null)
            return false
        }
        val newBcc = merge(typedBcc, bccRaw)
        if (newBcc == null) {
            toaster.show("\"" + typedBcc.trim() + "\" is not a valid address", null, null)
            return false
        }
        // State is committed only after all three merges succeed, and the typed inputs are cleared
        // together with it.
        toRaw = newTo
        ccRaw = newCc
        bccRaw = newBcc
        typedTo = ""
        typedCc = ""
        typedBcc = ""
        return true
    }

    // The order of checks matters: typed text is merged first, then the merged snapshot is
    // validated, then the subject is checked.
    fun send(at: Long?) {
        if (!mergeTyped()) return
        // current() runs after mergeTyped has written toRaw, ccRaw and bccRaw, so c already
        // contains the merged recipients.
        val c = current()
        val validation = Composer.validate(c)
        if (validation != null) {
            toaster.show(validation, null, null)
            return
        }
        // The first attempt with a blank subject and no invitation only opens the warning. The
        // dialog's Send calls send again with the same time while showSendWarning is still true,
        // so that call gets past this check.
        if (c.subject.isBlank() && c.event == null && !showSendWarning) {
            pendingAt = at
            showSendWarning = true
            return
        }
        sending = true
        scope.launch {
            // enqueueSend runs on IO with the draft id, or null if none was saved. The returned id
            // and the scheduled time, which is null for an immediate send, go to onSent back on
            // the calling scope.
            val id = withContext(Dispatchers.IO) {
                Scheduler.enqueueSend(ctx, c, at, draftId.takeIf { it > 0 })
            }
            onSent(id, at)
        }
    }

    // A forwarded message brings its attachments along.
    LaunchedEffect(k) {
        // Runs once per key and only for a forward. It is skipped when attachments are already
        // present, for example after restoring state or reopening a draft, so the forwarded files
        // are not added twice.
        val from = start.forwardFrom ?: return@LaunchedEffect
        if (atts.isNotEmpty()) return@LaunchedEffect
        val got = withContext(Dispatchers.IO) { ComposeFactory.forwardAttachments(k, from) }
        if (got.isNotEmpty()) {
            attRaw = MailStore.json.encodeToString(ListSerializer(AttRef.serializer()), got)
        }
    }

    // Keeps the draft saved while the message is being written.
    val latestHasContent = rememberUpdatedState { hasContent() }
    val latestCurrent = rememberUpdatedState { current() }
    LaunchedEffect(k) {
        // Every 10 s this saves the draft if it has content and sending has not started.
        // LaunchedEffect cancels the loop when the screen leaves composition or k changes. Each
        // pass passes the previous draftId and stores the id it gets back.
        while (true) {
            delay(10_000L)
            if (!sending && latestHasContent.value()) {
                val c = latestCurrent.value()
                draftId = withContext(Dispatchers.IO) {
                    MailStore.saveDraft(
                        draftId.takeIf { it > 0 },
                        c.accountId,
                        MailStore.json.encodeToString(ComposeData.serializer(), c.copy(draftId = null)),
                        c.subject,
                        c.to.firstOrNull() ?: "",
                    )
                }
            }
        }
    }

    // Opens the system picker for multiple documents, then imports each Uri on IO. An import that
    // returns null is dropped.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) {
            scope.launch {
                val added = withContext(Dispatchers.IO) {
                    copyAttachments(k, uris, ctx)
                }
                // For example, picking three files where one import fails attaches two of them and
                // shows this toast.
                if (added.size < uris.size) toaster.show("Some files could not be attached", null, null)
                attRaw = MailStore.json.encodeToString(ListSerializer(AttRef.serializer()), atts + added)
            }
        }
    }

    BackHandler { close() }

    Column(Modifier.fillMaxSize().imePadding()) {
        // Top bar
        Row(
            Modifier.fillMaxWidth().heightIn(min = KitSize.row).padding(horizontal = KitSpace.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Goes through close(), so the message is saved only when hasContent() is true.
            IconAction(onClick = { close() }, contentDescription = "Close and keep as draft", icon = KitIcons.Back)
            Text(
                if (event != null) "New invitation" else "New message",
                Modifier.weight(1f).padding(horizontal = KitSpace.medium),
                style = kitTheme().type.title,
                // One line, as in the kit's header: a narrow window shortens the title rather than breaking it.
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            IconAction(
                onClick = { picker.launch(arrayOf("*/*")) },
                contentDescription = "Attach files",
                icon = MailIcons.attach,
            )
            IconAction(
                onClick = { showSendLaterSheet = true },
                contentDescription = "Send later",
                icon = iconNamed("Clock") ?: KitIcons.Fallback,
            )
            IconAction(
                onClick = { send(null) },
                contentDescription = "Send",
                enabled = !sending,
                primary = true,
                icon = KitIcons.Send,
            )
            // Adding an invitation builds a fresh EventData from the account's domain, or from
            // "keelmail.local" while the account is still loading. Removing it clears eventRaw,
            // which hides the section and makes event null in current().
            val inviteItem = if (event == null) {
                MenuItem("Add calendar invitation", {
                    eventRaw = MailStore.json.encodeToString(
                        EventData.serializer(),
                        ComposeFactory.newEvent(account?.domain ?: "keelmail.local"),
                    )
                }, icon = KitIcons.Calendar)
            } else {
                MenuItem("Remove invitation", { eventRaw = "" }, icon = KitIcons.Calendar)
            }
            OverflowMenu(
                listOf(
                    inviteItem,
                    MenuItem("Cc and Bcc", { showCcBcc = !showCcBcc }, icon = KitIcons.People),
                    MenuItem("Discard", { showDiscardPrompt = true }, destructive = true, icon = KitIcons.Trash),
                ),
            )
        }

        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = KitSpace.page),
            verticalArrangement = Arrangement.spacedBy(KitSpace.medium),
        ) {
            // Shows "Name <address>", using the address when the name is blank. It reads "Choose
            // an account" until an identity resolves.
            val fromText = identity?.let { "${it.name.ifBlank { it.address }} <${it.address}>" } ?: "Choose an account"
            FieldRow(
                label = "From",
                value = fromText,
                leading = {
                    Avatar(MailAddress(identity?.name, identity?.address ?: "?"), accountColor(account))
                },
                onClick = { showFromPicker = true },
                chevron = true,
            )

            // The same toRaw list serves as the To list, or as Invitees when an invitation is
            // attached.
            RecipientField(
                if (event != null) "Invitees" else "To",
                list(toRaw),
                onChange = { toRaw = it.joinToString(SEP) },
                suggestions = contacts,
                typed = typedTo,
                onTyped = { typedTo = it },
            )
            // Hiding Cc and Bcc keeps ccRaw and bccRaw, so hidden addresses are still part of
            // current() and are sent.
            if (showCcBcc) {
                RecipientField("Cc", list(ccRaw), onChange = { ccRaw = it.joinToString(SEP) }, suggestions = contacts, typed = typedCc, onTyped = { typedCc = it })
                RecipientField("Bcc", list(bccRaw), onChange = { bccRaw = it.joinToString(SEP) }, suggestions = contacts, typed = typedBcc, onTyped = { typedBcc = it })
            } else {
                KitButton("Cc / Bcc", onClick = { showCcBcc = true }, style = ButtonStyle.Ghost)
            }

            KitTextField(
                subject,
                { subject = it },
                Modifier.fillMaxWidth(),
                if (event != null) "Event title" else "Subject",
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            )

            // Event section
            if (event != null) {
                EventSection(event, onChange = {
                    eventRaw = MailStore.json.encodeToString(EventData.serializer(), it)
                })
            }

            // Formatting toolbar
            ActionRow {
                // Bold and Italic wrap the current selection in "**" or "_" through
                // ComposeEdit.wrap. The TextEdit it returns carries both the new text and the new
                // selection, which edit() applies.
                KitButton("Bold", onClick = {
                    body = body.edit(ComposeEdit.wrap(body.text, body.selection.start, body.selection.end, "**"))
                }, style = ButtonStyle.Ghost)
                KitButton("Italic", onClick = {
                    body = body.edit(ComposeEdit.wrap(body.text, body.selection.start, body.selection.end, "_"))
                }, style = ButtonStyle.Ghost)
                KitButton("Link", onClick = { showLinkDialog = true }, style = ButtonStyle.Ghost)
            }

            // Body
            RichTextField(
                body,
                { body = it },
                Modifier.fillMaxWidth().heightIn(min = KitSize.row * 4),
                if (event != null) "Message with the invitation (optional)" else "Write your message",
            )

            // Attachments
            if (atts.isNotEmpty()) {
                ChipFlow {
                    // Tapping a chip removes that attachment; atts - a drops the first element
                    // equal to it.
                    atts.forEach { a ->
                        KitButton(a.name, onClick = {
                            attRaw = MailStore.json.encodeToString(ListSerializer(AttRef.serializer()), atts - a)
                        }, style = ButtonStyle.Tonal)
                    }
                }
            }

            Text(
                "Formatting uses **bold**, _italic_ and [text](link); the recipient gets clean HTML plus a plain-text copy.",
                color = mutedColor(),
                style = kitTheme().type.caption,
            )
        }
    }

    if (showFromPicker) {
        KitSheet(onDismiss = { showFromPicker = false }) {
            identities.forEach { option ->
                FieldRow(
                    label = option.name.ifBlank { option.address },
                    value = option.address,
                    onClick = {
                        if (option.id != identity?.id) {
                            // A plain String.replace swaps every copy of the old signature block
                            // for the new one, and leaves the body unchanged if no copy is found.
                            // The new TextFieldValue has no selection argument, so the cursor
                            // returns to offset 0. The whole block runs only when a different
                            // identity is picked, while the account and identity are set on every
                            // pick.
                            body = TextFieldValue(
                                body.text.replace(
                                    ComposeEdit.sigBlock(sig),
                                    ComposeEdit.sigBlock(option.signature.orEmpty()),
                                ),
                            )
                        }
                        accountId = option.accountId
                        identityId = option.id
                        showFromPicker = false
                    },
                )
            }
        }
    }
    if (showSendLaterSheet) {
        // Picking a time closes the sheet and calls send(at). Typed recipients, validation and the
        // subject check are handled the same way as for an immediate send.
        TimePresetSheet("Send later", true, { showSendLaterSheet = false }, { at ->
            showSendLaterSheet = false
            send(at)
        })
    }
    if (showLinkDialog) {
        var url by rememberSaveable { mutableStateOf("https://") }
        KitDialog(
            title = "Insert link",
            onDismiss = { showLinkDialog = false },
            confirmLabel = "Insert",
            onConfirm = {
                showLinkDialog = false
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("mailto:")) {
                    // ComposeEdit.link builds the link markup around the selected range, and
                    // edit() applies the resulting text and selection.
                    body = body.edit(
                        ComposeEdit.link(body.text, body.selection.start, body.selection.end, url.trim()),
                    )
                }
            },
            content = {
                KitTextField(
                    url,
                    { url = it },
                    Modifier.fillMaxWidth(),
                    "URL",
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                )
            },
        )
    }
    if (showDiscardPrompt) {
        KitDialog(
            title = "Discard this message?",
            onDismiss = { showDiscardPrompt = false },
            confirmLabel = "Discard",
            onConfirm = {
                showDiscardPrompt = false
                scope.launch(Dispatchers.IO) {
                    // Deletes the stored draft and its server copy only if one was saved, then closes with false on
                    // Main, which matches a close that saved nothing.
                    if (draftId > 0) MailStore.draft(draftId)?.let { ImapOps.queueDraftDeletion(it.accountId, it.serverUid); MailStore.deleteDraft(it.id) }
                    withContext(Dispatchers.Main) { onClose(false) }
                }
            },
            destructive = true,
        )
    }
    if (showSendWarning) {
        KitDialog(
            title = "Send without a subject?",
            onDismiss = { showSendWarning = false },
            confirmLabel = "Send",
            onConfirm = { send(pendingAt) },
            message = "The message has no subject.",
        )
    }
}

/**
 * Applies a TextEdit by building a new value from its text and its selection range.
 */
private fun TextFieldValue.edit(edit: TextEdit): TextFieldValue =
    TextFieldValue(edit.text, TextRange(edit.selStart, edit.selEnd))

/**
 * Recipient chips with a free-typing input and contact suggestions.
 * Typing a comma, a semicolon, or a space after a valid address commits what was typed; an input that
 * holds no valid address is marked as an error.
 */
@Composable
private fun RecipientField(
    label: String, value: List<String>, onChange: (List<String>) -> Unit,
    suggestions: List<ContactRank.Contact>,
    typed: String, onTyped: (String) -> Unit,
) {
    // Uses plain remember, so the flag is not restored after recreation. It is set by a failed
    // commit and cleared by the next ordinary keystroke.
    var error by remember { mutableStateOf(false) }
    val query = typed.trim()
    val matches = remember(query, suggestions) {
        ContactRank.suggest(suggestions, query.substringAfterLast(',').trim(), System.currentTimeMillis())
    }

    fun commit(raw: String): Boolean {
        val parts = MailAddress.parseList(raw)
        // Blank input commits nothing and counts as success, so Next or Done on an empty field
        // does not raise an error.
        if (raw.isBlank()) return true
        if (parts.isEmpty()) {
            error = true
            return false
        }
        error = false
        // Appends the parsed addresses in format() form, removes case-insensitive duplicates, and
        // clears the input.
        onChange((value + parts.map { it.format() }).distinctBy { it.lowercase() })
        onTyped("")
        return true
    }

    Column(verticalArrangement = Arrangement.spacedBy(KitSpace.small)) {
        if (value.isNotEmpty()) {
            ChipFlow {
                value.forEach { addr ->
                    KitButton(addr, onClick = { onChange(value - addr) }, style = ButtonStyle.Tonal)
                }
            }
        }
        KitTextField(
            typed,
            { v ->
                if (v.contains(",") || v.contains(";") ||
                    (v.contains(" ") && MailAddress.parse(v.trim()) != null)
                ) {
                    // A commit is triggered by any comma or semicolon, or by a space when
                    // MailAddress.parse accepts the whole trimmed text. Trailing separators are
                    // stripped first. If the commit fails, onTyped is not called, so the field
                    // keeps its previous text without the character just typed and shows the
                    // error.
                    commit(v.trim().trimEnd(',', ';'))
                } else {
                    onTyped(v)
                    error = false
                }
            },
            Modifier.fillMaxWidth(),
            label,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onDone = { commit(typed) }, onNext = { commit(typed) }),
            isError = error,
            errorText = if (error) "Not a valid address" else null,
        )
        // Tapping a suggestion adds the contact as a formatted name and address with the same
        // case-insensitive dedupe, then clears the input.
        if (matches.isNotEmpty()) {
            ActionRow {
                matches.forEach { c ->
                    KitButton(c.name.orEmpty().ifBlank { c.address }, onClick = {
                        onChange((value + MailAddress(c.name, c.address).format()).distinctBy { it.lowercase() })
                        onTyped("")
                    }, style = ButtonStyle.Ghost)
                }
            }
        }
    }
    LaunchedEffect(value) { }
}

/** Editor for the calendar invitation: start, duration, all-day, time zone, location and description. */
@Composable
private fun EventSection(event: EventData, onChange: (EventData) -> Unit) {
    var picking by rememberSaveable { mutableStateOf(false) }
    // A zone id that ZoneId.of rejects falls back to the device zone for display and arithmetic,
    // while event.zoneId keeps the stored string.
    val zone = runCatching { ZoneId.of(event.zoneId) }.getOrDefault(ZoneId.systemDefault())
    val start = Instant.ofEpochMilli(event.startMs).atZone(zone)
    // Gives the duration in whole minutes with a floor of 15. For example, 10:00 to 10:50 gives
    // 50, and an end before the start gives 15.
    val minutes = ((event.endMs - event.startMs) / 60_000L).toInt().coerceAtLeast(15)
    // Offers the device zone, a fixed set of zones and the event's own zone, with duplicates
    // removed so that the current zone is always present and appears only once.
    val zones = remember(event.zoneId) {
        listOf(
            ZoneId.systemDefault().id, "UTC", "Asia/Kolkata", "Europe/London", "Europe/Berlin",
            "America/New_York", "America/Los_Angeles", event.zoneId,
        ).distinct()
    }

    fun moveTo(ms: Long) {
        // Moving the start keeps the duration. For example, a 45-minute event moved to 14:00 ends
        // at 14:45.
        onChange(event.copy(startMs = ms, endMs = minutes * 60_000L + ms))
    }

    Column(verticalArrangement = Arrangement.spacedBy(KitSpace.medium)) {
        KitButton(
            Fmt.full(event.startMs, zone),
            onClick = { picking = true },
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Tonal,
            contentDescription = "Start, " + Fmt.full(event.startMs, zone),
            icon = KitIcons.Calendar,
        )
        // The Stepper runs from 15 to 1440 in steps of 15 and changes only endMs, so the start
        // never moves.
        Stepper(
            "Duration",
            minutes,
            onValueChange = { onChange(event.copy(endMs = it * 60_000L + event.startMs)) },
            suffix = " min",
            range = 15..1440,
            step = 15,
        )
        // Turning all-day on snaps the event to midnight of the start's local date through the
        // next midnight in that zone, so a DST day gives a 23- or 25-hour span. Turning it off
        // keeps the current start and sets a one-hour end.
        SwitchRow("All day", event.allDay, onCheckedChange = { on ->
            onChange(
                event.copy(
                    startMs = if (on) start.toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli() else event.startMs,
                    endMs = if (on) start.toLocalDate().plusDays(1L).atStartOfDay(zone).toInstant().toEpochMilli()
                    else event.startMs + 3_600_000L,
                    allDay = on,
                ),
            )
        })
        // Changing the zone keeps the wall-clock start time and moves the instant. For example,
        // 09:00 in Europe/London becomes 09:00 in Europe/Berlin, usually one hour earlier in UTC.
        // The end is rebuilt from the same minutes.
        SelectField("Time zone", event.zoneId, zones, onSelect = { z ->
            onChange(
                event.copy(
                    startMs = start.toLocalDateTime().atZone(ZoneId.of(z)).toInstant().toEpochMilli(),
                    endMs = minutes * 60_000L + start.toLocalDateTime().atZone(ZoneId.of(z)).toInstant().toEpochMilli(),
                    zoneId = z,
                ),
            )
        })
        KitTextField(
            event.location,
            { onChange(event.copy(location = it)) },
            Modifier.fillMaxWidth(),
            "Location",
            singleLine = true,
        )
        KitTextField(
            event.description,
            { onChange(event.copy(description = it)) },
            Modifier.fillMaxWidth(),
            "Description",
            minLines = 2,
        )
    }
    // The picked time goes through moveTo, so the duration is kept. The dialog flag is cleared
    // before the new start is applied.
    if (picking) {
        DateTimeDialog("Start", event.startMs, { picking = false }, { ms ->
            picking = false
            moveTo(ms)
        })
    }
}

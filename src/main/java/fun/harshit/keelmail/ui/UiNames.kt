package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.EventSink
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.AutoVars
import `fun`.harshit.keelmail.core.Trigger
import `fun`.harshit.keelmail.core.typeName as kindOf
import `fun`.harshit.keelmail.core.ContactRank
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.DryRun
import `fun`.harshit.keelmail.core.LiveSwitch
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.Template
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.SyncEngine

// Names the screens of this package call, pointed at the members that do that work.

/** The snack sink called as a function: message, action label, action. */
operator fun EventSink.invoke(message: String, action: String?, onAction: (() -> Unit)?) = showWithAction(message, action, onAction)

/** The kit chip with its label named text. */
@Composable
fun DsChip(text: String, selected: Boolean, onClick: () -> Any?, modifier: Modifier = Modifier, contentDescription: String? = null) =
    app.ui.DsChip(text, selected, onClick, modifier, contentDescription)

/** One more page of older mail in each folder; failures go to the snack sink. */
suspend fun SyncEngine.backfill(folders: List<Folder>, snack: EventSink) = backfill(folders) { snack.show(it) }

/** Subject preview: the template rendered with the sample values. */
fun AutoVars.render(template: String, vars: Map<String, String>): String = Template.render(template, vars).text

/** The user's own addresses: identities and accounts. */
internal fun ownAddresses(): List<String> =
    (MailStore.identities().map { it.address } + MailStore.accounts().map { it.email }).distinct()

/** Going live with the user's own addresses counted as internal (setLiveSuspend). */
suspend fun DryRun.liveSwitch(rule: Rule): LiveSwitch = setLiveSuspend(rule)

/** Whether the rule sends for real (DryRun.isLive). */
val Rule.liveSend: Boolean get() = DryRun.isLive(this)

/** The address part (email) under the name the screens read. */
val MailAddress.address: String get() = email
val ContactRank.Contact.address: String get() = email

/** Moves the messages to the folder; a refusal goes to the snack sink. */
fun MailActions.move(ids: List<Long>, folder: Folder, snack: EventSink) {
    val r = moveTo(ids, folder.id)
    if (r is MailActions.Result.Failed) snack.show(r.reason)
}

/** The trigger's kind name (Trigger.typeName), called with the trigger as argument. */
internal fun typeName(t: Trigger): String = t.kindOf()

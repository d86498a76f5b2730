/*
 * Builds the settings screens: app settings, adding or editing an account, one account's details
 * and identities, its automatic reply, and the outbox. Stored values come in through rememberQuery
 * reads of MailStore, and preferences come from MailPrefs. Each preference is copied into saveable
 * Compose state, and every toggle writes both that state and MailPrefs, so the screen redraws and
 * the value persists in one step. Account setup stores the typed password before it checks the
 * connection, puts the old secret back if the check fails, and only then saves the account and
 * starts a sync that is not tied to the screen. Both account writes here, submit and the
 * auto-reply updater, go through save.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package `fun`.harshit.keelmail.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.ui.ActionRow
import app.ui.AppButton
import app.ui.AppIcons
import app.ui.AppTextField
import app.ui.ButtonStyle
import app.ui.Card
import app.ui.ChipFlow
import app.ui.ConfirmDialog
import app.ui.FormField
import app.ui.KitIcon
import app.ui.LocalSnacks
import app.ui.LocalTheme
import app.ui.ScreenHeader
import app.ui.SectionLabel
import app.ui.Spacing
import app.ui.Stepper
import app.ui.SwitchRow
import app.ui.SyncDot
import `fun`.harshit.keelmail.BuildConfig
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.Providers
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.DraftRow
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.OutRow
import `fun`.harshit.keelmail.data.SentCopy
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.sync.SyncSettingsSection
import `fun`.harshit.keelmail.work.Notifier
import `fun`.harshit.keelmail.work.OutboxService
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Labels of the connection security choices. */
internal val SEC: List<Pair<Security, String>> = listOf(
    Security.SSL to "SSL/TLS",
    Security.STARTTLS to "STARTTLS",
    Security.NONE to "None",
)

/** Stores the changed account. */
internal fun save(a: Account) {
    // The account is written before the channels are ensured, so ensureChannels sees the stored
    // account set, including one that was just added.
    MailStore.saveAccount(a)
    // Its notification channel follows at once (Notifier.ensureChannels can run again).
    Notifier.ensureChannels()
}

/** App settings: accounts, sending, swipes, sync, reading, automation, default apps and about. */
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onAddAccount: () -> Unit,
    onAccount: (String) -> Unit,
    onOutbox: () -> Unit,
    onAutomations: () -> Unit,
    onSenderRules: () -> Unit,
) {
    val ctx = LocalContext.current
    val snack = LocalSnacks.current
    val t = LocalTheme.current
    // The empty list is the starting value. Until the query delivers, the Sync row therefore
    // behaves as if there were no accounts: it offers no Sync now button.
    val accounts = rememberQuery(initial = emptyList<Account>()) { MailStore.accounts() }
    val unread = rememberQuery(initial = emptyMap<String, Int>()) { MailStore.unreadByAccount() }
    // This and the other MutableState holders are passed whole to the section composables, which
    // read them and can change them. rememberSaveable keeps a changed value across recreation
    // instead of re-reading MailPrefs.
    val undo = rememberSaveable { mutableIntStateOf(MailPrefs.undoSeconds) }
    // The swipe actions are held by their id strings rather than the action objects, as taken from
    // MailPrefs.swipeStart.id and swipeEnd.id.
    val swipeStart = rememberSaveable { mutableStateOf(MailPrefs.swipeStart.id) }
    val swipeEnd = rememberSaveable { mutableStateOf(MailPrefs.swipeEnd.id) }
    val sync = rememberSaveable { mutableIntStateOf(MailPrefs.syncMinutes) }
    val idle = rememberSaveable { mutableStateOf(MailPrefs.idleEnabled) }
    val prefetch = rememberSaveable { mutableIntStateOf(MailPrefs.prefetchCount) }
    // These four are delegated vars because their switch lambdas below assign them directly, next
    // to the matching MailPrefs write.
    var images by rememberSaveable { mutableStateOf(MailPrefs.alwaysLoadImages) }
    var invert by rememberSaveable { mutableStateOf(MailPrefs.invertDarkMail) }
    var wifi by rememberSaveable { mutableStateOf(MailPrefs.wifiOnlyAttachments) }
    var kill by rememberSaveable { mutableStateOf(MailPrefs.autoReplyKill) }
    // The grant result is not acted on here. The launcher only goes to SyncSettingsContent, which
    // is where a permission request can start.
    val notifPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // collectAsState recomposes the Sync row each time SyncEngine publishes a new status.
    val status by SyncEngine.status.collectAsState()
    // The scope belongs to this composition, so a Sync now call that is still running is cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Settings", onBack = onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            SectionLabel(text = "Accounts")
            SettingsAccountsContent(onAddAccount, accounts, onAccount, unread)

            SectionLabel(text = "Sending")
            UndoOutboxContent(undo, onOutbox)

            SectionLabel(text = "Swipe")
            SwipeActionsContent(swipeStart, swipeEnd)

            SectionLabel(text = "Sync")
            // Sync state, with Sync now while nothing runs.
            val syncing = status.syncing.isNotEmpty()
            // This takes the newest success time across all accounts. For example, {a=1000,
            // b=5000} gives 5000. An empty map gives 0, which selects "Not synced yet".
            val lastOk = status.lastOkMs.values.maxOrNull() ?: 0L
            FormField(
                if (syncing) "Syncing…" else if (lastOk > 0L) "Last synced " + Fmt.when_(lastOk) else "Not synced yet",
                leading = { SyncDot(t.accent, accounts.value.isEmpty() || syncing) },
                trailing = if (accounts.value.isNotEmpty() && !syncing) ({
                    // The button only exists while there is an account and no sync is running, so
                    // a second sync cannot be started from here during one.
                    AppButton("Sync now", { scope.launch { SyncEngine.syncNow() } }, style = ButtonStyle.Ghost)
                }) else null,
            )
            // The context and the permission launcher are handed on, along with the interval, IDLE
            // and prefetch states this section edits.
            SyncSettingsContent(sync, ctx, idle, prefetch, notifPerm, snack)
            DownloadOfflineSection(snack)
            SyncSettingsSection()

            SectionLabel(text = "Reading")
            // Each switch sets the local value for the redraw and the MailPrefs value for storage.
            // The other switches in this screen follow the same pattern.
            SwitchRow("Always load remote images", images, { images = it; MailPrefs.alwaysLoadImages = it },
                subtitle = "Off protects you from tracking. Trusted senders: use Always in a message.")
            SwitchRow("Dark mail colours", invert, { invert = it; MailPrefs.invertDarkMail = it },
                subtitle = "Inverts light messages in a dark theme")
            SwitchRow("Attachments on Wi-Fi only", wifi, { wifi = it; MailPrefs.wifiOnlyAttachments = it })
            AppButton("Forget trusted image senders", {
                MailStore.forgetImageSenders()
                // The confirmation snack has no action label and no action.
                snack.showWithAction("Done", null, null)
            }, Modifier.padding(horizontal = Spacing.lg), style = ButtonStyle.Ghost)

            SectionLabel(text = "Automation")
            FormField("Automations", leading = { KitIcon(AppIcons.rulesIcon(), null, tint = t.ink) }, onClick = onAutomations, chevron = true)
            FormField("Sender rules", leading = { KitIcon(AppIcons.people, null, tint = t.ink) }, onClick = onSenderRules, chevron = true)
            // AutoReplyScreen reads this same MailPrefs flag to show its warning. The switch
            // itself only changes the stored flag.
            SwitchRow("Stop all automatic replies", kill, { kill = it; MailPrefs.autoReplyKill = it },
                subtitle = "Global kill switch, whatever the accounts say")

            SectionLabel(text = "Default apps")
            SettingsDefaultAppsContent(ctx)

            SectionLabel(text = "About")
            FormField("Version", subtitle = "${BuildConfig.VERSION_NAME} (build ${BuildConfig.VERSION_CODE})")
            FormField("Package id", subtitle = ctx.packageName)
            FormField("Open in Keel Store", subtitle = "Updates, older builds and release notes",
                onClick = { openUrl(ctx, "appstore://app.example/mailapp") }, chevron = true)
        }
    }
}

/** Adds an account ([accountId] null) or edits the servers and password of one; checks the connection before saving. */
@Composable
fun AccountSetupScreen(accountId: String?, onBack: () -> Unit, onDone: (String) -> Unit) {
    // AccountSetupScreen starts here. All of the field states below begin empty or at SSL
    // defaults, and for an edit they are filled later by the LaunchedEffect.
    val ctx = LocalContext.current
    val t = LocalTheme.current
    val scope = rememberCoroutineScope()
    val email = rememberSaveable { mutableStateOf("") }
    val name = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val signature = rememberSaveable { mutableStateOf("") }
    val providerId = rememberSaveable { mutableStateOf("") }
    val imapHost = rememberSaveable { mutableStateOf("") }
    // 993 and 465 are the usual implicit-TLS ports for IMAP and SMTP, matching the SSL default on
    // the next line.
    val imapPort = rememberSaveable { mutableStateOf("993") }
    val imapSec = rememberSaveable { mutableStateOf(Security.SSL.name) }
    val smtpHost = rememberSaveable { mutableStateOf("") }
    val smtpPort = rememberSaveable { mutableStateOf("465") }
    val smtpSec = rememberSaveable { mutableStateOf(Security.SSL.name) }
    val user = rememberSaveable { mutableStateOf("") }
    var showPassword by rememberSaveable { mutableStateOf(false) }
    var testing by rememberSaveable { mutableStateOf(false) }
    var error by rememberSaveable { mutableStateOf("") }
    // This holds the id that has already been loaded into the fields. It is saveable, so after
    // recreation the fill is skipped and the user's edits are not overwritten by the stored
    // account.
    var old by rememberSaveable { mutableStateOf<String?>(null) }

    // Editing: the fields start from the stored account.
    LaunchedEffect(accountId) {
        // Nothing is filled when adding (accountId is null) or when the id no longer matches a
        // stored account.
        val a = accountId?.let { withContext(Dispatchers.IO) { MailStore.account(it) } } ?: return@LaunchedEffect
        if (old != null) return@LaunchedEffect
        old = a.id
        email.value = a.email
        name.value = a.name
        providerId.value = a.provider
        imapHost.value = a.imapHost
        imapPort.value = a.imapPort.toString()
        imapSec.value = a.imapSecurity.name
        smtpHost.value = a.smtpHost
        smtpPort.value = a.smtpPort.toString()
        smtpSec.value = a.smtpSecurity.name
        user.value = a.username
    }

    // submit sets testing, builds the account, stores the password, checks the connection, then
    // either restores the secret and shows the error, or saves the account and leaves.
    fun submit() {
        scope.launch {
            testing = true
            error = ""
            // The stored account is read again rather than rebuilt, so that copy below keeps every
            // field this form does not edit.
            val stored = accountId?.let { withContext(Dispatchers.IO) { MailStore.account(it) } }
            val id = stored?.id ?: UUID.randomUUID().toString()
            val mail = email.value.trim()
            val preset = Providers.byId(providerId.value)
            val base = stored ?: Account(
                id = id,
                name = name.value.ifBlank { mail.substringBefore('@') },
                email = mail,
                provider = providerId.value,
                authKind = AuthKind.PASSWORD,
                imapHost = "",
                imapPort = 0,
                imapSecurity = Security.SSL,
                smtpHost = "",
                smtpPort = 0,
                smtpSecurity = Security.SSL,
                username = "",
                color = withContext(Dispatchers.IO) { MailStore.accounts().size },
                sentCopy = if (preset.serverSavesSent) SentCopy.AUTO else SentCopy.APPEND,
            )
            // A port that is not a number falls back to the provider default for the chosen
            // security. For example, "99x" with SSL gives Providers.defaultImapPort(SSL). A blank
            // username becomes the account's email.
            val account = base.copy(
                provider = providerId.value,
                imapHost = imapHost.value.trim(),
                imapPort = imapPort.value.toIntOrNull() ?: Providers.defaultImapPort(Security.valueOf(imapSec.value)),
                imapSecurity = Security.valueOf(imapSec.value),
                smtpHost = smtpHost.value.trim(),
                smtpPort = smtpPort.value.toIntOrNull() ?: Providers.defaultSmtpPort(Security.valueOf(smtpSec.value)),
                smtpSecurity = Security.valueOf(smtpSec.value),
                username = user.value.trim().ifBlank { base.email },
            )
            // The check reads the password from the secret store, so a new one is stored first;
            // a failed check puts back the one that was there.
            val kept = SecretStore.get(id)
            // An empty field leaves the stored secret as it is. This is how an edit keeps the
            // current password.
            if (password.value.isNotEmpty()) SecretStore.put(id, password.value)
            val check = withContext(Dispatchers.IO) { checkAccountConnection(account) }
            // testing is cleared before the branch, so the button works again after either a
            // failure or a success.
            testing = false
            check.exceptionOrNull()?.let { e ->
                if (kept != null) SecretStore.put(id, kept) else SecretStore.remove(id)
                error = MailSessions.explain(e, account)
                return@launch
            }
            // The account and its identity are written on the IO dispatcher, and onDone only runs
            // after both writes are finished.
            withContext(Dispatchers.IO) {
                save(account)
                // A new account's default identity (saveAccount adds it) takes the signature.
                if (stored == null) {
                    // This only runs for new accounts. For an edit the signature field is hidden,
                    // and the existing identities keep their own signatures.
                    MailStore.defaultIdentity(id)?.let { MailStore.saveIdentity(it.copy(signature = signature.value)) }
                }
            }
            // The first sync outlives this screen.
            CoroutineScope(Dispatchers.IO).launch {
                // A new account arms the outbox and syncs with the application context, not this
                // screen's context. An edited one only syncs its own id. Any failure is swallowed
                // by runCatching.
                runCatching { if (stored == null) armOutboxAndSync(ctx.applicationContext) else syncSavedAccount(id) }
            }
            onDone(id)
        }
    }

    Column(Modifier.fillMaxSize()) {
        ScreenHeader(if (accountId == null) "Add account" else "Servers and password", onBack = onBack)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // The address and name fields only appear when adding, so an edit cannot change which
            // address an account belongs to.
            if (accountId == null) {
                // When the address matches a provider, each keystroke replaces every host, port
                // and security value, including ones typed earlier. When there is no match, the
                // fields stay as they are.
                AppTextField(email.value, { v ->
                    email.value = v
                    // The provider and its servers follow the address until one is picked by hand.
                    Providers.forEmail(v.trim())?.let { p ->
                        providerId.value = p.id
                        imapHost.value = p.imapHost
                        imapPort.value = p.imapPort.toString()
                        imapSec.value = p.imapSecurity.name
                        smtpHost.value = p.smtpHost
                        smtpPort.value = p.smtpPort.toString()
                        smtpSec.value = p.smtpSecurity.name
                    }
                }, label = "E-mail address", keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
                AppTextField(name.value, { name.value = it }, label = "Your name")
            }
            // In edit mode an empty value means keep, which matches the check before
            // SecretStore.put in submit.
            OutlinedTextField(
                password.value,
                { password.value = it },
                Modifier.fillMaxWidth(),
                label = { Text(if (accountId == null) "Password or app password" else "New password (empty = keep)") },
                singleLine = true,
                visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = { TextButton({ showPassword = !showPassword }) { Text(if (showPassword) "Hide" else "Show") } },
            )
            // The preset chips write to the same seven states that the address matching fills.
            ChipFlow { ProviderPresetList(providerId, imapHost, imapPort, imapSec, smtpHost, smtpPort, smtpSec) }
            val preset = Providers.byId(providerId.value)
            // The help card only appears for providers that have app-password steps listed.
            if (preset.appPasswordSteps.isNotEmpty()) {
                Card { ProviderHelpContent(preset, ctx) }
            }
            // The builder returns a lambda, which is run with this Column as its receiver so that
            // its fields join the column.
            accountSetupFieldsContent(imapHost, smtpHost, user, imapPort, imapSec, smtpPort, smtpSec)(this)
            if (accountId == null) {
                AppTextField(signature.value, { signature.value = it }, label = "Signature", singleLine = false, minLines = 3)
            }
            if (error.isNotEmpty()) Text(error, color = t.danger, style = t.type.bodySmall)
            ActionRow(Modifier.padding(vertical = Spacing.lg)) {
                // When adding, the button needs both hosts, an address with '@' and a password.
                // When editing, the hosts are enough. For example, a new account with "ann" as the
                // address stays disabled.
                AppButton(if (testing) "Checking…" else "Check and save", { submit() },
                    enabled = !testing && imapHost.value.isNotBlank() && smtpHost.value.isNotBlank() &&
                        (accountId != null || (email.value.contains('@') && password.value.isNotEmpty())))
            }
        }
    }
}

/** One account: its settings, identities and removal. */
@Composable
fun AccountDetailScreen(id: String, onBack: () -> Unit, onServers: () -> Unit, onAutoReply: () -> Unit) {
    val scope = rememberCoroutineScope()
    // null until the query loads or when the id is gone. In both cases only the header is drawn.
    val account by rememberQuery(id, initial = null as Account?) { MailStore.account(id) }
    val ids = rememberQuery(id, initial = emptyList<Identity>()) { MailStore.identities(id) }
    // edit is "" while no editor is open, "new" for a new identity, and otherwise the id of the
    // identity being edited.
    val edit = rememberSaveable { mutableStateOf("") }
    val iName = rememberSaveable { mutableStateOf("") }
    val iAddr = rememberSaveable { mutableStateOf("") }
    val iSig = rememberSaveable { mutableStateOf("") }
    val iDef = rememberSaveable { mutableStateOf(false) }
    var confirmDelete by rememberSaveable { mutableStateOf(false) }
    val a = account

    Column(Modifier.fillMaxSize()) {
        ScreenHeader(a?.email ?: "", onBack = onBack)
        // Returning from the Column still lets the confirm dialog below compose, but that dialog
        // also needs a non-null account.
        if (a == null) return@Column
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            AccountFieldsLambda(a, onServers, onAutoReply)(this)
            SectionLabel(text = "Identities")
            IdentityListLambda(edit, iName, a, iAddr, iSig, iDef, ids)(this)
            if (edit.value.isNotEmpty()) {
                Card {
                    IdentityEditorContent(iName, iAddr, iSig, iDef, edit, ids)
                    ActionRow {
                        AppButton("Cancel", { edit.value = "" }, style = ButtonStyle.Ghost)
                        AppButton("Save identity", {
                            // "new" becomes a fresh UUID. Any other value saves over the identity
                            // with that id.
                            val identityId = if (edit.value == "new") UUID.randomUUID().toString() else edit.value
                            // The address is trimmed before it is stored, and the button stays
                            // disabled until the address contains '@'.
                            MailStore.saveIdentity(Identity(identityId, a.id, iName.value, iAddr.value.trim(), iSig.value, isDefault = iDef.value))
                            edit.value = ""
                        }, enabled = iAddr.value.contains('@'))
                    }
                }
            }
            AppButton("Remove account", { confirmDelete = true }, Modifier.padding(vertical = Spacing.lg), style = ButtonStyle.Danger)
        }
    }
    if (confirmDelete && a != null) {
        ConfirmDialog(
            title = "Remove ${a.email}?",
            onDismiss = { confirmDelete = false },
            confirmText = "Remove",
            onConfirm = {
                confirmDelete = false
                scope.launch(Dispatchers.IO) { DeleteAccountAndGoBack(a.id, onBack) }
            },
            message = "Its mail is removed from this phone. The server keeps it.",
            destructive = true,
        )
    }
}

/** The automatic reply of one account. */
@Composable
fun AutoReplyScreen(id: String, onBack: () -> Unit) {
    val t = LocalTheme.current
    val account by rememberQuery(id, initial = null as Account?) { MailStore.account(id) }
    var pick by rememberSaveable { mutableStateOf("") }
    val a = account
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Automatic reply", onBack = onBack)
        if (a == null) return@Column
        // cfg comes from the last loaded snapshot and is used for display. Writes go through set,
        // which reads the stored account again.
        val cfg = a.autoReply
        // Each change is applied to the stored settings, so quick edits before the screen reloads don't undo each other.
        val set: ((`fun`.harshit.keelmail.core.AutoReplyConfig) -> `fun`.harshit.keelmail.core.AutoReplyConfig) -> Unit = { f ->
            val cur = MailStore.account(a.id) ?: a
            save(cur.copy(autoReply = f(cur.autoReply)))
        }
        // Keyed on the account id, the local text survives reloads of the account, so typing is
        // not reset when the saved value comes back.
        var subject by rememberSaveable(a.id) { mutableStateOf(cfg.subject) }
        var body by rememberSaveable(a.id) { mutableStateOf(cfg.body) }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // The flag is read from MailPrefs while composing. It is not observed state.
            if (MailPrefs.autoReplyKill) Text("All automatic replies are stopped in Settings.", color = t.warning, style = t.type.bodySmall)
            SwitchRow("Reply automatically", cfg.enabled, { on -> set { it.copy(enabled = on) } })
            AppTextField(subject, { v -> subject = v; set { it.copy(subject = v) } }, label = "Subject")
            AppTextField(body, { v -> body = v; set { it.copy(body = v) } }, label = "Message", singleLine = false, minLines = 4)
            FormField("From", subtitle = cfg.startMs?.let { Fmt.full(it) } ?: "Now", onClick = { pick = "start" }, chevron = true)
            FormField("Until", subtitle = cfg.endMs?.let { Fmt.full(it) } ?: "Until I turn it off", onClick = { pick = "end" }, chevron = true)
            if (cfg.startMs != null || cfg.endMs != null) {
                AppButton("Clear the dates", { set { it.copy(startMs = null, endMs = null) } }, style = ButtonStyle.Ghost)
            }
            // Days between replies to one sender, limited to 1 through 30.
            Stepper("Answer each sender once every", cfg.intervalDays, { n -> set { it.copy(intervalDays = n) } }, range = 1..30, suffix = " days")
            Text("Safety rules", style = t.type.headline)
            Text(
                "Never answers mailing lists, newsletters, no-reply and automated senders, " +
                    "Precedence: bulk, Auto-Submitted, spam, or mail not addressed to you. " +
                    "Replies carry Auto-Submitted: auto-replied.",
                color = t.ink,
                style = t.type.body,
            )
            Text(
                "Limitation: this runs on the phone during a sync. While the phone is off, offline or asleep, " +
                    "no reply goes out; mail that arrived then is answered at the next sync if it is still inside the " +
                    "dates. Reliable replies need a server (not set up).",
                Modifier.padding(top = Spacing.xs),
                color = t.ink,
                style = t.type.body,
            )
        }
        // pick is "" while no dialog is open, or "start" or "end" for the date being chosen.
        if (pick.isNotEmpty()) {
            val start = pick == "start"
            // When the chosen date is unset, the dialog opens at the current time.
            DateTimeDialog(
                if (start) "Reply from" else "Reply until",
                (if (start) cfg.startMs else cfg.endMs) ?: System.currentTimeMillis(),
                { pick = "" },
            ) { ms ->
                pick = ""
                // The picked time only goes into the chosen end of the range. The other date stays
                // as it was stored.
                set { if (start) it.copy(startMs = ms) else it.copy(endMs = ms) }
            }
        }
    }
}

/** The outbox: queued and failed messages, drafts and sent invitations. */
@Composable
fun OutboxScreen(onBack: () -> Unit, onOpen: (Long) -> Unit, onDuplicateEvent: (String) -> Unit) {
    val ctx = LocalContext.current
    val rows = rememberQuery(initial = emptyList<OutRow>()) { MailStore.outbox() }
    val drafts = rememberQuery(initial = emptyList<DraftRow>()) { MailStore.drafts() }
    val events = rememberQuery(initial = emptyList<MailStore.SentEvent>()) { MailStore.sentEvents() }
    // This holds the id of the outbox row being rescheduled. A non-null value opens the time
    // sheet.
    val later = rememberSaveable { mutableStateOf<Long?>(null) }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Outbox and drafts", onBack = onBack)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            SectionLabel(text = "Outbox")
            // The row content gets later so that a row can ask for a new send time.
            OutboxRowContent(rows, ctx, later)
            SectionLabel(text = "Drafts")
            OutboxDraftsContent(drafts, onOpen)
            if (events.value.isNotEmpty()) {
                SectionLabel(text = "Invitations you sent")
                OutboxEventsContent(events, onDuplicateEvent)
            }
        }
    }
    // The sheet is shown outside the column so it covers the whole screen. Dismissing it or
    // choosing a time clears later.
    later.value?.let { id ->
        TimePresetSheet("Send at", true, { later.value = null }) { at ->
            later.value = null
            // The queued message keeps its id and only the new send time is passed on.
            OutboxService.reschedule(ctx, id, at)
        }
    }
}

/*
 * Builds the mailbox screen: a header or selection bar, an offline banner and queue chip, a paged
 * and pull-to-refresh thread list, a compose button, and sheets for snoozing and moving mail.
 * MailboxScreen holds the screen state and gets its data from rememberQuery calls on MailStore,
 * plus flows from SyncEngine and NetworkStateHolder. It passes each row to ThreadItem with swipe
 * actions built by swipe(). Archive, delete and spam go through DeferredActions: the row's key is
 * scheduled, a FlightChip flies to the header target, and an undo snackbar can cancel the action.
 * The current selection and the rows waiting for snooze are kept as row keys joined with SEP into
 * one saveable string, and they are turned back into thread ids only against the rows on screen.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import `fun`.harshit.keelmail.DeferredActions
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.DeferredLogic
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.core.QueuedCount
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.data.SwipeAct
import `fun`.harshit.keelmail.net.SyncEngine
import app.ui.AnimatedNumber
import app.ui.ButtonStyle
import app.ui.ChipRow
import app.ui.CountBadge
import app.ui.FlipAvatar
import app.ui.OverlayBuilder as Flights
import app.ui.launch
import app.ui.target
import app.ui.IconBtn
import app.ui.AppButton as KeelButton
import app.ui.KitIcon as KeelIcon
import app.ui.AppIcons as KeelIcons
import app.ui.KitShapes as KeelShapes
import app.ui.AppContext as KeelTheme
import app.ui.LastSynced
import app.ui.LocalSnacks
import app.ui.MenuItem
import app.ui.Motion
import app.ui.OverflowMenu
import app.ui.QueueChip
import app.ui.Sizes
import app.ui.Spacing
import app.ui.SwipeAction
import app.ui.SwipeRow
import app.ui.onSwipe
import app.ui.SyncDot
import app.ui.floatMotion
import app.ui.glow
import app.ui.iconNamed as iconOverride
import app.ui.pressable
import app.ui.ring
import app.ui.tile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import events.queue.NetworkStateHolder

/** Id of the header spot that deferred rows fly into. */
private const val FLIGHT_TARGET = "box"

/**
 * Page size for the thread list. The query asks for one row more than the current limit, so one
 * extra row shows that more exist without loading a full extra page.
 */
private const val PAGE = 50

/** Separator for row keys packed into one saveable string. */
private const val SEP = "\u0001"

/** Unique thread-list row key across accounts and folders. */
fun rowKey(m: Msg) = "${m.accountId}:${m.threadKey}:${m.folderId}"

/**
 * Title for a scope. When the account or folder lookup returns null it falls back to "Inbox" or
 * "Folder", and an account with a blank name is shown by its email.
 */
fun scopeTitle(scope: Scope): String =
    when (scope) {
        Scope.Unified -> "Inbox"
        is Scope.AccountInbox -> MailStore.account(scope.accountId)?.let { it.name.ifBlank { it.email } } ?: "Inbox"
        is Scope.Folder -> MailStore.folder(scope.folderId)?.let { FolderRoles.label(it.role, it.name) } ?: "Folder"
        Scope.Starred -> "Starred"
        Scope.Snoozed -> "Snoozed"
    }

/** Adds or removes [key] and returns the packed selection string. */
private fun toggle(set: Set<String>, key: String): String =
    (if (key in set) set - key else set + key).joinToString(SEP)

/**
 * Owns every piece of state on the screen and wires MailStore queries, sync status and deferred
 * actions to the header, the list and the sheets; each callback parameter hands navigation back to
 * the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MailboxScreen(
    scope: Scope,
    onSelectScope: (Scope) -> Unit,
    openKey: String,
    flights: Flights,
    onOpen: (Msg) -> Unit,
    onMenu: () -> Unit,
    onSearch: () -> Unit,
    onCompose: () -> Unit,
    onSettings: () -> Unit,
    onOutbox: () -> Unit,
    onFixAccount: () -> Unit,
) {
    val context = LocalContext.current
    val co = rememberCoroutineScope()
    val snack = LocalSnacks.current
    val encoded = scope.encode()

    // Keyed on the encoded scope, so switching mailbox resets paging to one page. For example, a
    // list grown to 150 rows starts again at 50.
    var limit by rememberSaveable(encoded) { mutableIntStateOf(PAGE) }
    // Selection is also keyed on the scope, so rows picked in one mailbox are dropped when another
    // is opened. It is stored as one packed string so it can be saved.
    var selectedRaw by rememberSaveable(encoded) { mutableStateOf("") }
    // Holds the row keys waiting for a snooze time; a non-empty value opens the snooze sheet.
    // Unlike the selection it is not keyed on the scope.
    var snoozeRaw by rememberSaveable { mutableStateOf("") }
    var showMove by rememberSaveable { mutableStateOf(false) }
    // Splitting an empty string would yield a set holding one empty key, so the empty case is
    // mapped to an empty set. A non-empty selection is what turns selection mode on.
    val selected = remember(selectedRaw) {
        if (selectedRaw.isEmpty()) emptySet() else selectedRaw.split(SEP).toSet()
    }

    val accounts by rememberQuery(initial = emptyList()) { MailStore.accounts() }
    // Asks for limit + 1 rows. The null initial value marks "not loaded yet", which is kept apart
    // from a loaded empty list so the empty art and the backfill row wait for the first result.
    val threads by rememberQuery(encoded, limit, initial = null) { MailStore.threads(scope, limit + 1) }
    // Keys of rows with a pending deferred action. They are filtered out of the list below, so an
    // archived or deleted row vanishes at once while its undo window is still open.
    val hidden by rememberQuery(initial = emptySet()) { DeferredLogic.hiddenKeys(MailStore.deferredRows()) }
    val vips by rememberQuery(initial = emptySet()) { MailStore.vipAddresses() }
    val unread by rememberQuery(initial = 0) { MailStore.unreadByAccount().values.sum() }
    // Badge count for the queue chip, built from the outbox count and the pending operation count.
    val queued by rememberQuery(initial = 0) {
        QueuedCount.total(MailStore.outboxCount(), MailStore.pendingOpCount(), 0)
    }
    // Collected as Compose state, so a change in syncing, errors or last-success times recomposes
    // the header, the pull indicator and the error rows.
    val status by SyncEngine.status.collectAsState()
    val online by NetworkStateHolder.monitor.collectAsState()
    val listState = rememberLazyListState()
    val accountsById = remember(accounts) { accounts.associateBy { it.id } }
    // Rows newer than this arrived while the screen was open and get a brief glow.
    val openedAt = remember { System.currentTimeMillis() }

    // Runs once for as long as the screen stays composed and shows each deferred-action failure as
    // a plain snackbar with no action.
    LaunchedEffect(Unit) {
        DeferredActions.failures.collect { snack.show(it, null, null) }
    }

    // Paging check: with limit 50 and 51 rows returned, hasMore is true and only 50 are kept. The
    // hidden filter runs after take(), so if 3 of those are hidden the list shows 47 rows while
    // hasMore stays true.
    val all = threads ?: emptyList()
    val hasMore = all.size > limit
    val rows = all.take(limit).filter { rowKey(it) !in hidden }
    val selecting = selected.isNotEmpty()
    // Folder role of a folder scope, or null for other scopes. Rows in sent and drafts name the
    // recipient instead of the sender.
    val role = (scope as? Scope.Folder)?.let { MailStore.folder(it.folderId) }?.role
    val sentView = role == "sent" || role == "drafts"
    // Sync errors shown at the top of the list. Unified and Starred show every account's errors,
    // an account inbox or folder shows only its own account's, and Snoozed shows none.
    val errors = status.errors.filterKeys { id ->
        scope == Scope.Unified ||
            (scope as? Scope.AccountInbox)?.accountId == id ||
            (scope as? Scope.Folder)?.accountId == id ||
            scope == Scope.Starred
    }
    // Newest successful sync across all accounts, or 0 when none has happened. The header hides
    // the last-synced text at 0.
    val lastOk = status.lastOkMs.values.maxOrNull() ?: 0L

    fun clearSelection() {
        selectedRaw = ""
    }

    // Maps row keys to thread ids using only the rows currently on screen, so keys that are hidden
    // or beyond the loaded page add nothing. distinct() drops ids shared by two rows.
    fun idsOf(keys: Collection<String>): List<Long> =
        rows.filter { rowKey(it) in keys }.flatMap { MailActions.threadIds(it) }.distinct()

    // Launches the flight animation under the id "row:" plus the row key, then schedules the
    // action under the same row key that DeferredActions.undo later takes.
    fun defer(action: String, m: Msg, tint: Color) {
        val key = rowKey(m)
        flights.launch("row:$key", onLanded = {}) { FlightChip(m, tint) }
        DeferredActions.schedule(action, MailActions.threadIds(m), key)
    }

    // Bulk version of defer. With nothing from the selection on screen it returns early and leaves
    // the selection as it is. Otherwise it clears the selection and offers a single undo, labelled
    // with the count, for example "Archived 3".
    fun deferMany(action: String, keys: Set<String>, label: String, tint: Color) {
        val picked = rows.filter { rowKey(it) in keys }
        if (picked.isEmpty()) return
        // Only the first row flies; the rest are scheduled quietly.
        picked.forEachIndexed { i, m ->
            if (i == 0) defer(action, m, tint)
            else DeferredActions.schedule(action, MailActions.threadIds(m), rowKey(m))
        }
        clearSelection()
        snack.showUndo("$label ${picked.size}") {
            picked.forEach { DeferredActions.undo(rowKey(it)) }
        }
    }

    // Builds the swipe for one side of a row from the user's setting. A null result means no swipe
    // on that side and no matching accessibility action.
    fun swipe(act: SwipeAct, m: Msg): SwipeAction? =
        when (act) {
            SwipeAct.NONE -> null
            // Archive and delete are deferred, so the swipe carries an undo label and undo
            // callback keyed by the row. Read, snooze and star pass nulls for both.
            SwipeAct.ARCHIVE -> SwipeAction(
                "Archive", MailIcons.archive, KeelTheme.tokens.success,
                { defer("archive", m, KeelTheme.tokens.success) },
                "Archived", { DeferredActions.undo(rowKey(m)) },
            )
            SwipeAct.TRASH -> SwipeAction(
                "Delete", KeelIcons.delete, KeelTheme.tokens.danger,
                { defer("trash", m, KeelTheme.tokens.danger) },
                "Deleted", { DeferredActions.undo(rowKey(m)) },
            )
            SwipeAct.READ -> {
                // The direction is fixed when the row is composed: a thread with any unread
                // message gets "Read" and marks everything seen, and a fully read one gets
                // "Unread".
                val markRead = m.unreadCount > 0
                SwipeAction(
                    if (markRead) "Read" else "Unread",
                    if (markRead) MailIcons.mail else MailIcons.mailUnread,
                    KeelTheme.tokens.accent,
                    { co.launch(Dispatchers.IO) { MailActions.setSeen(MailActions.threadIds(m), markRead) } },
                    null, null,
                )
            }
            // Only records the row's key; the snooze sheet at the end of the screen opens because
            // snoozeRaw is no longer empty.
            SwipeAct.SNOOZE -> SwipeAction(
                "Snooze", KeelIcons.snooze, KeelTheme.tokens.warning,
                { snoozeRaw = rowKey(m) },
                null, null,
            )
            SwipeAct.STAR -> SwipeAction(
                if (m.flagged) "Unstar" else "Star", KeelIcons.star, KeelTheme.tokens.warning,
                { co.launch(Dispatchers.IO) { MailActions.setFlagged(MailActions.threadIds(m), !m.flagged) } },
                null, null,
            )
        }

    // The header area stacks an invisible 48dp box under the header content at its top end. Its
    // reported position is registered as the landing spot that flights aim for.
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth()) {
            Box(
                Modifier.align(Alignment.TopEnd).size(48.dp)
                    .onGloballyPositioned { flights.target(FLIGHT_TARGET, it) }
            )
            Column {
                // The selection bar replaces the header whenever any row is selected.
                if (selecting) {
                    SelectionBar(
                        count = selected.size,
                        onCancel = ::clearSelection,
                        onArchive = { deferMany("archive", selected, "Archived", KeelTheme.tokens.success) },
                        onDelete = { deferMany("trash", selected, "Deleted", KeelTheme.tokens.danger) },
                        onRead = {
                            val picked = rows.filter { rowKey(it) in selected }
                            val markRead = picked.any { it.unreadCount > 0 }
                            val ids = idsOf(selected)
                            clearSelection()
                            co.launch(Dispatchers.IO) { MailActions.setSeen(ids, markRead) }
                        },
                        onStar = {
                            val ids = idsOf(selected)
                            clearSelection()
                            co.launch(Dispatchers.IO) { MailActions.toggleFlagged(ids) }
                        },
                        onSnooze = { snoozeRaw = selected.joinToString(SEP) },
                        onMove = { showMove = true },
                        onSpam = { deferMany("spam", selected, "Moved to spam", KeelTheme.tokens.warning) },
                    )
                } else {
                    MailboxHeader(
                        scope = scope,
                        accounts = accounts,
                        unread = unread,
                        lastOkMs = lastOk,
                        syncing = status.syncing.isNotEmpty(),
                        online = online,
                        onMenu = onMenu,
                        onSearch = onSearch,
                        onSettings = onSettings,
                        onOutbox = onOutbox,
                        onRefresh = { co.launch { SyncEngine.syncNow() } },
                    )
                    // Account filter chips appear only in the unified or per-account inbox and
                    // only with more than one account. The chip for the current scope is shown as
                    // selected.
                    if ((scope == Scope.Unified || scope is Scope.AccountInbox) && accounts.size > 1) {
                        ChipRow(Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.xs)) {
                            FilterChip(
                                selected = scope == Scope.Unified,
                                onClick = { onSelectScope(Scope.Unified) },
                                label = { Text(scopeTitle(Scope.Unified)) },
                            )
                            accounts.forEach { account ->
                                FilterChip(
                                    selected = (scope as? Scope.AccountInbox)?.accountId == account.id,
                                    onClick = { onSelectScope(Scope.AccountInbox(account.id)) },
                                    label = { Text(account.name.ifBlank { account.email }) },
                                )
                            }
                        }
                    }
                }
            }
        }
        // The banner and the queue chip sit outside the list, so they stay in place while the rows
        // scroll.
        if (!online) OfflineBanner()
        QueueChip(
            queued,
            online,
            syncing = status.syncing.isNotEmpty(),
            onClick = { co.launch { SyncEngine.retryQueued(context) } },
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            PullToRefreshBox(
                isRefreshing = status.syncing.isNotEmpty(),
                onRefresh = { co.launch { SyncEngine.syncNow() } },
                modifier = Modifier.fillMaxSize(),
            ) {
                LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    // Sync errors come first in the list, one row per account, keyed by account
                    // id. Tapping any of them calls onFixAccount.
                    items(errors.toList(), key = { "error:${it.first}" }) { (_, error) ->
                        Text(
                            error,
                            Modifier.fillMaxWidth().clickable(onClick = onFixAccount)
                                .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
                            color = KeelTheme.tokens.danger,
                            style = KeelTheme.tokens.type.body,
                        )
                    }
                    // The empty art shows only once the first query has returned. Every visible
                    // row being hidden by deferred actions also counts as empty.
                    if (rows.isEmpty() && threads != null) {
                        item(key = "empty") { EmptyArt(MailIcons.mail) }
                    }
                    // Keyed by rowKey. LazyColumn needs unique keys, and the key also keeps scroll
                    // position and per-row state tied to the thread as rows shift.
                    items(rows, key = { rowKey(it) }) { m ->
                        val key = rowKey(m)
                        // The swipes are the user's choice in Settings. The
                        // same two actions are offered as accessibility actions on the row.
                        val lead = swipe(MailPrefs.swipeStart, m)
                        val trail = swipe(MailPrefs.swipeEnd, m)
                        // Swiping is turned off while selecting, so a tap or swipe cannot start a
                        // deferred action in the middle of a selection.
                        SwipeRow(lead, trail, enabled = !selecting) {
                            ThreadItem(
                                msg = m,
                                account = accountsById[m.accountId],
                                showAccount = scope == Scope.Unified && accounts.size > 1,
                                sentView = sentView,
                                selected = key in selected,
                                selecting = selecting,
                                open = key == openKey,
                                vip = m.from.address in vips,
                                glowNew = m.sortMs > openedAt,
                                actions = listOfNotNull(lead, trail).map { it.label to it.onSwipe },
                                onClick = { if (selecting) selectedRaw = toggle(selected, key) else onOpen(m) },
                                onLongClick = { selectedRaw = toggle(selected, key) },
                            )
                        }
                    }
                    // The effect is keyed on limit, so the item adds a page each time it is
                    // composed with a new limit. For example, the limit goes from 50 to 100 and
                    // the query then asks for 101 rows.
                    if (hasMore) {
                        // Reaching the end of the loaded page pulls in the next one.
                        item(key = "more") { LaunchedEffect(limit) { limit += PAGE } }
                    }
                    // LoadOlder receives hasMore as its hidden flag, so the backfill button
                    // appears only once every local page is loaded. It waits for the first
                    // query, or the list would keep it on top when the rows arrive above it.
                    // Its pixel of height lets the list compose it at the end, so its query runs.
                    if (threads != null) item(key = "older") { Box(Modifier.heightIn(min = 1.dp)) { LoadOlder(scope, hasMore) } }
                }
            }
            // The compose button is hidden during selection and lifted above the navigation bar by
            // its bottom inset.
            if (!selecting) {
                val navBottom = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
                KeelButton(
                    "Compose",
                    onCompose,
                    Modifier.align(Alignment.BottomEnd).padding(Spacing.lg).padding(bottom = navBottom),
                    icon = iconOverride("Edit") ?: Icons.Rounded.Edit,
                )
            }
        }
    }

    // snoozeRaw holds either one key from a swipe or the whole packed selection. The chosen time
    // is applied to the thread ids of whichever of those rows are still on screen.
    if (snoozeRaw.isNotEmpty()) {
        val snoozeKeys = snoozeRaw.split(SEP).toSet()
        TimePresetSheet("Snooze until", false, { snoozeRaw = "" }) { until ->
            val picked = rows.filter { rowKey(it) in snoozeKeys }
            val ids = idsOf(snoozeKeys)
            snoozeRaw = ""
            clearSelection()
            // As with deferMany, only the first snoozed row flies to the header.
            picked.firstOrNull()?.let { m ->
                flights.launch("row:${rowKey(m)}", onLanded = {}) { FlightChip(m, KeelTheme.tokens.warning) }
            }
            co.launch(Dispatchers.IO) { MailActions.snooze(ids, until) }
            // Undo reverses the same ids captured above. The snooze itself is not deferred, so
            // undo runs a separate unsnooze call.
            snack.showUndo("Snoozed until " + Fmt.when_(until)) {
                co.launch(Dispatchers.IO) { MailActions.unsnooze(ids) }
            }
        }
    }

    if (showMove) {
        val picked = rows.filter { rowKey(it) in selected }
        // Moving needs exactly one account: singleOrNull gives null both for an empty pick and for
        // rows from two or more accounts.
        val accountId = picked.map { it.accountId }.distinct().singleOrNull()
        if (accountId == null) {
            showMove = false
            snack.show("Select mail from one account to move it.", null, null)
        } else {
            // The first picked row's folder is passed along with the account. The ids are gathered
            // when a folder is chosen, and the selection is cleared before the move runs on the IO
            // dispatcher.
            MoveSheet(accountId, picked.first().folderId, { showMove = false }) { folder ->
                val ids = idsOf(selected)
                showMove = false
                clearSelection()
                co.launch(Dispatchers.IO) { MailActions.move(ids, folder, snack) }
            }
        }
    }
}

/** Chip that flies from a deferred row into the header. */
@Composable
internal fun FlightChip(msg: Msg, tint: Color) {
    // Fills whatever size the flight gives it and shows the sender's initial and the subject on a
    // tinted card.
    val t = KeelTheme.tokens
    Row(
        Modifier.fillMaxSize().background(tint.copy(alpha = 0.3f), KeelShapes.card).padding(horizontal = Spacing.md),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        Text(msg.from.initial, color = t.ink, style = t.type.label)
        Text(
            if (msg.subject.isBlank()) "(no subject)" else msg.subject,
            color = t.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = t.type.body,
        )
    }
}

/**
 * Normal top bar: menu, scope title, sync dot with unread count and last-sync time, search, and an
 * overflow menu for refresh, outbox and settings.
 */
@Composable
private fun MailboxHeader(
    scope: Scope,
    accounts: List<Account>,
    unread: Int,
    lastOkMs: Long,
    syncing: Boolean,
    online: Boolean,
    onMenu: () -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onOutbox: () -> Unit,
    onRefresh: () -> Unit,
) {
    val t = KeelTheme.tokens
    // The title is looked up through a query keyed on the encoded scope and shows "Inbox" until
    // the lookup returns.
    val title by rememberQuery(scope.encode(), initial = "Inbox") { scopeTitle(scope) }
    Row(
        Modifier.fillMaxWidth().heightIn(min = Sizes.header).padding(horizontal = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBtn(onClick = onMenu, contentDescription = "Mailboxes", icon = iconOverride("Menu") ?: Icons.Rounded.Menu)
        Column(Modifier.weight(1f).padding(horizontal = Spacing.sm)) {
            Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = t.type.headline)
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot's colour shows whether the device is online, and its syncing flag is
                // passed separately.
                SyncDot(if (online) t.success else t.warning, syncing)
                // The total unread count and its separator appear only in the unified view, and
                // only once at least one account exists.
                if (scope == Scope.Unified && accounts.isNotEmpty()) {
                    AnimatedNumber(unread.toDouble(), style = t.type.caption, color = t.inkSoft) { "${it.toInt()} unread" }
                    Text("\u00b7", color = t.inkFaint, style = t.type.caption)
                }
                if (lastOkMs > 0L) LastSynced(lastOkMs, syncing = syncing)
            }
        }
        IconBtn(onClick = onSearch, contentDescription = "Search mail", icon = KeelIcons.search)
        OverflowMenu(
            listOf(
                MenuItem("Check for new mail", onRefresh, icon = iconOverride("Refresh") ?: Icons.Rounded.Refresh),
                MenuItem("Outbox and drafts", onOutbox, icon = MailIcons.outbox),
                MenuItem("Settings", onSettings, icon = KeelIcons.settings),
            )
        )
    }
}

/**
 * Round accent chip with a send icon that fills the size it is given.
 */
@Composable
fun PlaneChip() {
    val t = KeelTheme.tokens
    Box(
        Modifier.fillMaxSize().background(t.accent.copy(alpha = 0.3f), KeelShapes.round),
        contentAlignment = Alignment.Center,
    ) {
        KeelIcon(KeelIcons.send, null, tint = t.accent)
    }
}

/**
 * Full-width warning strip shown while offline. Merged semantics let a screen reader read the icon
 * and text as one item.
 */
@Composable
fun OfflineBanner() {
    val t = KeelTheme.tokens
    Row(
        Modifier.fillMaxWidth()
            .background(t.warning.copy(alpha = 0.16f), RectangleShape)
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm)
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        KeelIcon(KeelIcons.cloudOff, null, tint = t.warning, size = Sizes.smallIcon)
        Text(
            "Offline. You can read and search synced mail; changes and sending wait for a connection.",
            color = t.ink,
            style = t.type.body,
        )
    }
}

/**
 * Bar shown while rows are selected: cancel, count, and the three most used actions as buttons,
 * with the rest in an overflow menu.
 */
@Composable
private fun SelectionBar(
    count: Int,
    onCancel: () -> Unit,
    onArchive: () -> Unit,
    onDelete: () -> Unit,
    onRead: () -> Unit,
    onStar: () -> Unit,
    onSnooze: () -> Unit,
    onMove: () -> Unit,
    onSpam: () -> Unit,
) {
    val t = KeelTheme.tokens
    Row(
        Modifier.fillMaxWidth().heightIn(min = Sizes.header).padding(horizontal = Spacing.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBtn(onClick = onCancel, contentDescription = "Cancel selection", icon = KeelIcons.close)
        Text("$count selected", Modifier.weight(1f).padding(horizontal = Spacing.sm), style = t.type.headline)
        IconBtn(onClick = onArchive, contentDescription = "Archive", icon = MailIcons.archive)
        IconBtn(onClick = onDelete, contentDescription = "Delete", icon = KeelIcons.delete)
        // The read button's icon does not change; its callback decides between read and unread
        // from the selection.
        IconBtn(onClick = onRead, contentDescription = "Mark read or unread", icon = MailIcons.mailUnread)
        OverflowMenu(
            listOf(
                MenuItem("Star", onStar, icon = KeelIcons.star),
                MenuItem("Snooze", onSnooze, icon = KeelIcons.snooze),
                MenuItem("Move to", onMove, icon = MailIcons.move),
                MenuItem("Report spam", onSpam, icon = MailIcons.spam),
            )
        )
    }
}

/**
 * One thread row. The caller supplies everything it shows, and the row keeps only its own glow
 * animation state.
 */
@Composable
internal fun ThreadItem(
    msg: Msg,
    account: Account?,
    showAccount: Boolean,
    sentView: Boolean,
    selected: Boolean,
    selecting: Boolean,
    open: Boolean,
    vip: Boolean,
    glowNew: Boolean,
    actions: List<Pair<String, () -> Unit>>,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    val t = KeelTheme.tokens
    // A thread counts as unread if any message is unread. A single-message thread also counts when
    // its seen flag is false, so a thread of 3 with unreadCount 0 but seen false reads as read.
    val unread = msg.unreadCount > 0 || (!msg.seen && msg.count <= 1)
    val tint = accountColor(account)
    // In sent and drafts the row names the first recipient instead of the sender.
    val who = if (sentView) msg.toList.firstOrNull() ?: msg.from else msg.from
    val name = (if (sentView) "To: " else "") + who.display
    val weight = if (unread) FontWeight.SemiBold else FontWeight.Normal
    // Selection takes precedence over the open-thread highlight when both apply.
    val bg = when {
        selected -> t.accent.copy(alpha = 0.18f)
        open -> t.accent.copy(alpha = 0.1f)
        else -> Color.Transparent
    }

    // Starts fully lit only for rows newer than the screen's opening time, and only when reduced
    // motion is off. A row scrolled out and back is composed again and glows again.
    val glow = remember { Animatable(if (glowNew && !Motion.reduced) 1f else 0f) }
    // Fades the glow to zero once; rows that start at zero skip the animation.
    LaunchedEffect(glow) {
        if (glow.value > 0f) glow.animateTo(0f, tween(Motion.tween(320)))
    }

    // Spoken summary such as "Unread. Ann. Lunch. 3 messages. Has attachment. Starred. VIP."
    // followed by the list time. Each part appears only when its condition holds.
    val description = buildString {
        append(if (unread) "Unread. " else "")
        append(name)
        append(". ")
        append(if (msg.subject.isBlank()) "no subject" else msg.subject)
        if (msg.count > 1) append(". " + msg.count + " messages")
        if (msg.hasAttachment) append(". Has attachment")
        if (msg.flagged) append(". Starred")
        if (vip) append(". VIP")
        append(". ").append(Fmt.listTime(msg.sortMs))
    }

    Row(
        Modifier.fillMaxWidth()
            .drawBehind {
                // Reading glow.value inside the draw lambda lets the fade redraw the row without
                // recomposing it.
                if (glow.value > 0f) drawRect(KeelTheme.tokens.accent.copy(alpha = glow.value * 0.22f))
            }
            .background(bg, KeelShapes.card)
            .pressable(
                onClick = onClick,
                shape = KeelShapes.card,
                role = Role.Button,
                onLongClick = onLongClick,
                onLongClickLabel = "Select",
            )
            .padding(horizontal = Spacing.md, vertical = Spacing.md)
            .semantics(mergeDescendants = true) {
                contentDescription = description
                // Each swipe action becomes a custom accessibility action. Returning true reports
                // the action as handled.
                customActions = actions.map { (label, run) ->
                    CustomAccessibilityAction(label) {
                        run()
                        true
                    }
                }
            },
        horizontalArrangement = Arrangement.spacedBy(Spacing.md),
        verticalAlignment = Alignment.Top,
    ) {
        // Shows the avatar, ringed when unread, and flips to a check mark when the row is
        // selected.
        FlipAvatar(
            selected,
            {
                Avatar(
                    who,
                    tint,
                    if (unread) Modifier.ring(KeelTheme.tokens.accent, false) else Modifier,
                )
            },
            { KeelIcon(Icons.Rounded.Check, null, tint = KeelTheme.tokens.accent) },
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.hair)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                Text(
                    name,
                    Modifier.weight(1f, fill = false),
                    color = t.ink,
                    fontWeight = weight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = t.type.bodyStrong,
                )
                if (vip) Text("VIP", color = t.warning, style = t.type.caption)
                // Flexible spacer that pushes the count badge and time to the end. The name's
                // weight uses fill = false so a short name does not take the space.
                Box(Modifier.weight(1f))
                if (msg.count > 1) CountBadge(text = msg.count.toString(), color = t.inkSoft)
                Text(
                    Fmt.listTime(msg.sortMs),
                    color = if (unread) t.accent else t.inkFaint,
                    style = t.type.caption,
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                Text(
                    if (msg.subject.isBlank()) "(no subject)" else msg.subject,
                    Modifier.weight(1f),
                    color = if (unread) t.ink else t.inkSoft,
                    fontWeight = weight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = t.type.bodyStrong,
                )
                if (msg.hasAttachment) {
                    KeelIcon(MailIcons.attach, "Has attachment", tint = t.inkSoft, size = Sizes.smallIcon)
                }
                if (msg.flagged) {
                    KeelIcon(KeelIcons.star, "Starred", tint = t.warning, size = Sizes.smallIcon)
                }
                if (unread) CountBadge()
            }
            val snippet = msg.snippet
            // A null or blank snippet leaves the row at two lines.
            if (snippet != null && !snippet.isBlank()) {
                Text(
                    snippet,
                    color = t.inkSoft,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = t.type.body,
                )
            }
            // The account line needs both the flag and a known account; rows whose account id is
            // not in accountsById skip it.
            if (showAccount && account != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                ) {
                    Box(Modifier.size(Sizes.dot).background(tint, KeelShapes.round))
                    Text(
                        account.name.ifBlank { account.email },
                        color = t.inkFaint,
                        maxLines = 1,
                        style = t.type.caption,
                    )
                }
            }
        }
    }
}

/**
 * 104dp floating, glowing tile holding a large accent icon, used as the empty-list art.
 */
@Composable
fun EmptyArt(icon: ImageVector) {
    val t = KeelTheme.tokens
    Box(
        Modifier.size(104.dp)
            .floatMotion(6f)
            .glow(t.accent, alpha = 0.5f, radius = Spacing.sm + Spacing.hair)
            .tile(KeelShapes.round)
            .ring(t.accent, true),
        contentAlignment = Alignment.Center,
    ) {
        KeelIcon(icon, null, tint = t.accent, size = 44.dp)
    }
}

/** Offers a backfill of older mail for the scope's folders that still have history on the server. */
@Composable
private fun LoadOlder(scope: Scope, hidden: Boolean) {
    val co = rememberCoroutineScope()
    val snack = LocalSnacks.current
    var loading by remember { mutableStateOf(false) }
    // Folders for this scope. Starred, Snoozed and other scopes give an empty list, so the button
    // never shows there. Unified uses the inbox of each enabled account.
    val folders by rememberQuery(scope.encode(), initial = emptyList<Folder>()) {
        when (scope) {
            is Scope.Folder -> listOfNotNull(MailStore.folder(scope.folderId))
            is Scope.AccountInbox -> listOfNotNull(MailStore.folderByRole(scope.accountId, "inbox"))
            Scope.Unified -> MailStore.accounts()
                .filter { it.enabled }
                .mapNotNull { MailStore.folderByRole(it.id, "inbox") }
            else -> emptyList()
        }
    }
    // Only folders whose backfill is not done and that have a uidValidity are offered.
    val older = folders.filter { !it.backfillDone && it.uidValidity != null }
    // Returns before drawing anything, leaving only the caller's 1dp box.
    if (hidden || older.isEmpty()) return
    Box(Modifier.fillMaxWidth().padding(Spacing.lg), contentAlignment = Alignment.Center) {
        KeelButton(
            if (loading) "Loading older mail" else "Load older mail",
            onClick = {
                loading = true
                // The list may drop this row as soon as it is tapped; the load outlives the row.
                co.launch(NonCancellable) {
                    try {
                        // Backfills the folder list captured when the button was tapped. The
                        // finally block re-enables the button whether the backfill ends normally
                        // or throws.
                        SyncEngine.backfill(older, snack)
                    } finally {
                        loading = false
                    }
                }
            },
            style = ButtonStyle.Tonal,
            enabled = !loading,
        )
    }
}

@file:OptIn(ExperimentalLayoutApi::class)

package `fun`.harshit.keelmail.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.AppIcons
import app.ui.ChipFlow
import app.ui.EmptyState
import app.ui.EventSink
import app.ui.FlightsHost
import app.ui.Sizes
import app.ui.flightTarget
import app.ui.ListDetail
import app.ui.LocalSnacks
import app.ui.LocalTheme
import app.ui.Motion
import app.ui.OverlayBuilder
import app.ui.AppTextField
import app.ui.ScreenHeader
import app.ui.Spacing
import app.ui.StatusBanner
import app.ui.UndoSnackbarHandler
import app.ui.currentWindowSize
import `fun`.harshit.keelmail.core.LinkTarget
import `fun`.harshit.keelmail.core.Route
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The mail app: navigation and compose state (seeded from MailPrefs), the snack sink and the
 * flights overlay, the route drawn by MailAppContent, Back along Route.back, the mailbox sheet and
 * the links MainActivity leaves in AppLinks.pending.
 */
@Composable
fun MailApp() {
    val ctx = LocalContext.current
    val coroutine = rememberCoroutineScope()
    val routeCode = rememberSaveable { mutableStateOf(Route.Mail.code) }
    val scopeCode = rememberSaveable { mutableStateOf(MailPrefs.lastScope ?: Scope.Unified.encode()) }
    val open = rememberSaveable { mutableStateOf("") }
    val sheet = rememberSaveable { mutableStateOf(false) }
    val composeJson = rememberSaveable { mutableStateOf(MailPrefs.openComposeJson ?: "") }
    val autoEdit = rememberSaveable { mutableStateOf("") }
    val lastStart = remember { mutableStateOf<ComposeStart?>(null) }
    val scope = Scope.decode(scopeCode.value)
    val width = currentWindowSize().widthDp
    val wide = width >= 840
    val threePane = width >= 1200
    val hostState = remember { SnackbarHostState() }
    val snack: EventSink = remember { UndoSnackbarHandler(hostState, coroutine) }
    val flights = remember { OverlayBuilder() }
    val pending by AppLinks.pending.collectAsState()
    // The scope of a removed account falls back to the unified inbox.
    val scopeGone by rememberQuery(scopeCode.value, initial = false) { accountOfScope(scope)?.let { MailStore.account(it) == null } == true }
    LaunchedEffect(scopeGone) { if (scopeGone) selectScope(scopeCode, open, Scope.Unified) }

    // The composer draws the last start, which stays while its exit animation runs.
    LaunchedEffect(composeJson.value) {
        if (composeJson.value.isNotEmpty()) {
            lastStart.value = runCatching { MailStore.json.decodeFromString(ComposeStart.serializer(), composeJson.value) }.getOrNull()
        }
    }
    LaunchedEffect(pending) {
        val target = pending ?: return@LaunchedEffect
        AppLinks.pending.value = null
        when (target) {
            is LinkTarget.Thread -> withContext(Dispatchers.IO) { MailStore.message(target.messageId) }?.let { m ->
                go(routeCode, Route.Mail)
                open.value = messageKey(m)
            }
            LinkTarget.Outbox -> go(routeCode, Route.Outbox)
            LinkTarget.Inbox -> {
                go(routeCode, Route.Mail)
                open.value = ""
            }
            is LinkTarget.Compose -> {
                // Files shared with it (AppLinks.attachments) are staged for its composer as picked files are.
                val shared = AppLinks.attachments.value.also { AppLinks.attachments.value = emptyList() }
                val start = ComposeFactory.fromLink(target, accountOfScope(scope))?.let { s ->
                    if (shared.isEmpty()) s
                    else s.copy(data = s.data.copy(attachments = withContext(Dispatchers.IO) { copyAttachments(s.key, shared, ctx) }))
                }
                startCompose(snack, composeJson, start)
            }
        }
    }

    val route = Route.decode(routeCode.value)
    BackHandler(composeJson.value.isEmpty() && (route != Route.Mail || (open.value.isNotEmpty() && !wide))) {
        when {
            route == Route.Mail -> open.value = ""
            route == Route.Automations && autoEdit.value.isNotEmpty() -> autoEdit.value = ""
            else -> {
                if (route == Route.Automations) autoEdit.value = ""
                go(routeCode, route.back)
            }
        }
    }

    CompositionLocalProvider(LocalSnacks provides snack) {
        Box(Modifier.fillMaxSize()) {
            AnimatedContent(
                if (composeJson.value.isNotEmpty()) "compose" else routeCode.value,
                Modifier.fillMaxSize(),
                transitionSpec = {
                    val forward = depthOf(targetState) >= depthOf(initialState)
                    val ms = Motion.tween(220)
                    (slideInHorizontally(tween(ms)) { w -> if (forward) w / 6 else -w / 6 } + fadeIn(tween(ms))) togetherWith fadeOut(tween(ms / 2))
                },
                label = "route",
            ) { code ->
                MailAppContent(scope, wide, threePane, flights, scopeCode, open, sheet, routeCode, snack, composeJson, coroutine, lastStart, ctx, autoEdit)(this, code)
            }
            // Where a sent message's flight starts.
            Box(Modifier.align(Alignment.BottomCenter).size(Sizes.header).flightTarget(flights, "compose"))
            FlightsHost(flights)
            StatusBanner(hostState, Modifier.align(Alignment.BottomCenter))
        }
        if (sheet.value) {
            MailboxSheet(
                scope,
                { s ->
                    sheet.value = false
                    selectScope(scopeCode, open, s)
                },
                {
                    sheet.value = false
                    go(routeCode, Route.Outbox)
                },
                {
                    sheet.value = false
                    go(routeCode, Route.Settings)
                },
                {
                    sheet.value = false
                    go(routeCode, Route.Automations)
                },
                { sheet.value = false },
            )
        }
    }
}

/** The composer sits above every route. */
private fun depthOf(code: String): Int = if (code == "compose") 4 else Route.decode(code).depth

/** Shows [route]. */
fun go(routeCode: MutableState<String>, route: Route) {
    routeCode.value = route.code
}

/** Opens the composer for [start] (kept in prefs so it survives a restart); a null start says why nothing opens. */
fun startCompose(snack: EventSink, composeJson: MutableState<String>, start: ComposeStart?) {
    if (start == null) {
        snack.showWithAction("Could not open the composer. Is an account set up?", null, null)
        return
    }
    val json = MailStore.json.encodeToString(ComposeStart.serializer(), start)
    composeJson.value = json
    MailPrefs.openComposeJson = json
}

/** The account a scope belongs to; null for the scopes across accounts. */
fun accountOfScope(scope: Scope): String? = when (scope) {
    is Scope.AccountInbox -> scope.accountId
    is Scope.Folder -> scope.accountId
    else -> null
}

/** The open-thread key of [m]: "account|thread|message". */
fun messageKey(m: Msg): String = listOf(m.accountId, m.threadKey, m.id).joinToString("|")

/** Picks [s] as the mailbox scope, remembers it and closes the open thread. */
fun selectScope(scopeCode: MutableState<String>, open: MutableState<String>, s: Scope) {
    scopeCode.value = s.encode()
    MailPrefs.lastScope = scopeCode.value
    open.value = ""
}

/**
 * The mail page: the mailbox list and the open thread side by side on a wide window (one at a
 * time otherwise), with the mailbox panel in front on a three-pane window. With no account yet it
 * offers to add one.
 */
@Composable
fun MailPage(
    scope: Scope,
    scopeCode: String,
    openKey: String,
    wide: Boolean,
    threePane: Boolean,
    flight: OverlayBuilder,
    onScope: (Scope) -> Unit,
    onOpenKey: (String) -> Unit,
    onMenu: () -> Unit,
    onSearch: () -> Unit,
    onCompose: () -> Unit,
    onSettings: () -> Unit,
    onOutbox: () -> Unit,
    onAddAccount: () -> Unit,
    onAutomations: () -> Unit,
    onReply: (Msg, Boolean) -> Unit,
    onComposeLink: (String, String) -> Unit,
    onForward: (Msg) -> Unit,
) {
    val accounts by rememberQuery(initial = null as List<Account>?) { MailStore.accounts() }
    if (accounts?.isEmpty() == true) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            EmptyState(
                "",
                "Welcome to Keel Mail",
                body = "Add a mail account to start.",
                actionLabel = "Add account",
                onAction = onAddAccount,
                art = { EmptyArt(AppIcons.emptyArtIcon()) },
            )
        }
        return
    }
    // The list marks the open thread by its row key.
    val openRow by rememberQuery(openKey, initial = "") {
        openKey.substringAfterLast("|").toLongOrNull()?.let { MailStore.message(it) }?.let { rowKey(it) } ?: ""
    }
    val list: @Composable () -> Unit = {
        MailboxScreen(scope, onScope, openRow, flight, { m -> onOpenKey(messageKey(m)) }, onMenu, onSearch, onCompose, onSettings, onOutbox, onSettings)
    }
    val detail: @Composable () -> Unit = {
        if (openKey.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { EmptyArt(MailIcons.Mail) }
        } else {
            Reader(openKey, { onOpenKey("") }, onReply, onComposeLink, onForward)
        }
    }
    Row(Modifier.fillMaxSize()) {
        if (threePane) {
            MailboxPanel(scope, onScope, onOutbox, onSettings, onAutomations, Modifier.width(280.dp))
        }
        ListDetail(openKey.isNotEmpty(), list, detail, Modifier.weight(1f))
    }
}

/** Search across all mail: the query with filter chips, then the hits; a hit opens its thread. */
@Composable
fun SearchScreen(onBack: () -> Unit, onOpen: (Msg) -> Unit) {
    var text by rememberSaveable { mutableStateOf("") }
    val hits by rememberQuery(text, initial = emptyList<Msg>()) { if (text.isBlank()) emptyList() else searchResults(text) }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Search", onBack = onBack)
        AppTextField(text, { text = it }, Modifier.padding(horizontal = Spacing.lg), "Search mail")
        ChipFlow(Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.sm)) {
            SearchFilterToggle(text) { term ->
                val words = text.split(' ').filter { it.isNotBlank() }
                text = (if (term in words) words - term else words + term).joinToString(" ")
            }
        }
        if (text.isNotBlank() && hits.isEmpty()) {
            EmptyState("", "No mail found", body = "Try other words, or fewer filters.", art = { EmptyArt(AppIcons.emptyArtIcon()) })
        }
        androidx.compose.foundation.lazy.LazyColumn(Modifier.fillMaxSize()) {
            LazyItemsContent(hits, onOpen)
        }
    }
}

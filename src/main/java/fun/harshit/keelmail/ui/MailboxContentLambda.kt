package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.FillElement
import app.ui.BackgroundComposables
import app.ui.Spacing as Dimens
import app.ui.EventSink
import app.ui.OverlayBuilder
import app.ui.Sizes
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Msg
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of the mailbox screen: a shimmer skeleton while rows load or the first sync runs, a prompt to
 * add an account when none exists, the sync error, a per-scope empty message, or the message list
 * with its error header and footer.
 */
internal class MailboxContentLambda(
    private val onAddAccount: () -> Unit,
    private val visible: List<Msg>,
    private val errors: Map<String, String>,
    private val coroutine: CoroutineScope,
    private val scope: Scope,
    private val listState: LazyListState,
    private val byId: Map<String, Account>,
    private val flight: OverlayBuilder,
    private val snack: EventSink,
    private val selectedRaw: MutableState,
    private val selected: Set<String>,
    private val accountsDelegate: State,
    private val showTo: Boolean,
    private val inSelection: Boolean,
    private val openedKey: String?,
    private val vipsDelegate: State,
    private val onOpen: (Msg) -> Unit,
    private val snoozeForDelegate: MutableState,
    private val hasMoreLocal: Boolean,
    private val all: List<Msg>,
    private val limitDelegate: MutableIntState,
    private val rowsDelegate: State,
    private val syncDelegate: State,
    private val openedAt: Long
) : (BoxScope, Composer, Int) -> Unit {
    override fun invoke(contentScope: BoxScope, composer: Composer, changed: Int) {
        // Only when the bits selected by 0x11 in `changed` read exactly 16, and q.B() holds, can
        // the body return early; every other value goes on to build the content.
        if ((changed and 0x11) == 16) {
            val q = composer as ComposerImpl
            if (q.skipping) {
                q.skipToGroupEnd()
                return
            }
        }
        // A null row list takes the skeleton branch before the account check. While rows are
        // unresolved, the add-account prompt never shows, even with no accounts.
        val list = mailboxRows(rowsDelegate)
        val alignment: Alignment.Horizontal = Alignment.Start
        if (list == null) {
            val q = composer as ComposerImpl
            q.startReplaceGroup(404357496)
            val modifier = padding(Modifier.Companion, Dimens.gap())
            val arrangement = Arrangement.Start
            val verticalPolicy = Arrangement.spacedBy(Dimens.gap())
            val columnMeasure = columnMeasurePolicy(verticalPolicy, alignment, q, 0)
            val hash = q.compoundKeyHash
            val locals = q.currentCompositionLocalMap
            val modifierApplied = materializeModifier(q, modifier)
            q.startReusableNode()
            if (q.inserting) {
                q.createNode(ComposeUiNode.Constructor)
            } else {
                q.useNode()
            }
            Updater.set(q, columnMeasure, ComposeUiNode.SetMeasurePolicy)
            Updater.set(q, locals, ComposeUiNode.SetResolvedCompositionLocals)
            val nodeKey: Function2 = ComposeUiNode.SetCompositeKeyHash
            if (q.inserting || q.rememberedValue() != hash) {
                ComposeHelpers.rememberAndCompose(hash, q, hash, nodeKey)
            }
            Updater.set(q, modifierApplied, ComposeUiNode.SetModifier)
            q.startReplaceGroup(2063345526)
            // Six placeholder rows; the sync skeleton below uses the same count and arguments, so
            // the two look identical.
            for (row in 0 until 6) {
                BackgroundComposables.shimmerPlaceholders(null, 3, 0.0f, null, q, 48)
            }
            // Groups close in reverse of how they opened: the loop group, then the column node
            // (true), then the branch group.
            q.endReplaceGroup()
            q.endNode()
            q.endReplaceGroup()
        } else if (mailboxAccounts(accountsDelegate).isEmpty()) {
            val q = composer as ComposerImpl
            q.startReplaceGroup(404363179)
            BackgroundComposables.showMessage(
                "", "Add your first account", null, "Keel Mail connects to Gmail, Outlook, Yahoo, iCloud, " +
                        "Fastmail, Zoho or any IMAP server with an app password.", "Add account",
                onAddAccount, ComposableSingletonsMailboxKt.lambda1(), q, 1600566, 4
            )
            q.endReplaceGroup()
        } else {
            val empty = visible.isEmpty()
            val emptyMarker: Any = Composer.Empty
            // An error is shown only when nothing is visible. When rows exist, errors go to the
            // "err" list header instead.
            if (empty && !errors.isEmpty()) {
                val q = composer as ComposerImpl
                q.startReplaceGroup(404372998)
                // Only one message is shown even if several keys failed; which one depends on the
                // map's iteration order.
                val message = errors.values.first()
                q.startReplaceGroup(404374242)
                val scopeChanged = q.changedInstance(coroutine)
                val launchScope = coroutine
                var remembered = q.rememberedValue()
                // The retry callback is rebuilt only when `coroutine` changes or nothing has been
                // stored yet. Otherwise the stored instance is reused.
                if (scopeChanged || remembered == emptyMarker) {
                    remembered = StateActionThunk(launchScope, 0)
                    q.updateRememberedValue(remembered)
                }
                val onRetry = remembered as () -> Unit
                q.endReplaceGroup()
                BackgroundComposables.showErrorWithRetry(3072, q, onRetry, null, message, "Could not sync")
                q.endReplaceGroup()
            } else if (visible.isEmpty() && !(mailboxSync(syncDelegate).syncing as Collection<*>).isEmpty()) {
                val q = composer as ComposerImpl
                q.startReplaceGroup(404378904)
                val modifier = padding(Modifier.Companion, Dimens.gap())
                val arrangement = Arrangement.Start
                val verticalPolicy = Arrangement.spacedBy(Dimens.gap())
                val columnMeasure = columnMeasurePolicy(verticalPolicy, alignment, q, 0)
                val hash = q.compoundKeyHash
                val locals = q.currentCompositionLocalMap
                val modifierApplied = materializeModifier(q, modifier)
                q.startReusableNode()
                if (q.inserting) {
                    q.createNode(ComposeUiNode.Constructor)
                } else {
                    q.useNode()
                }
                Updater.set(q, columnMeasure, ComposeUiNode.SetMeasurePolicy)
                Updater.set(q, locals, ComposeUiNode.SetResolvedCompositionLocals)
                val nodeKey: Function2 = ComposeUiNode.SetCompositeKeyHash
                if (q.inserting || q.rememberedValue() != hash) {
                    ComposeHelpers.rememberAndCompose(hash, q, hash, nodeKey)
                }
                Updater.set(q, modifierApplied, ComposeUiNode.SetModifier)
                q.startReplaceGroup(2063366934)
                for (row in 0 until 6) {
                    BackgroundComposables.shimmerPlaceholders(null, 3, 0.0f, null, q, 48)
                }
                q.endReplaceGroup()
                q.endNode()
                q.endReplaceGroup()
            } else if (visible.isEmpty()) {
                val q = composer as ComposerImpl
                q.startReplaceGroup(404384677)
                BackgroundComposables.showMessage(
                    "",
                    if (scope == Scope.Snoozed) "Nothing snoozed" else if (scope == Scope.Starred) "No starred mail" else "All caught up",
                    null,
                    if (!(scope == Scope.Unified) && !(scope is Scope.AccountInbox)) null else "Pull down to check for new mail.",
                    null,
                    null,
                    rememberComposableLambda(-831102371, MailboxEmptyStateContent(scope), q),
                    q,
                    1572870,
                    52
                )
                q.endReplaceGroup()
            } else {
                val q = composer as ComposerImpl
                q.startReplaceGroup(-348485332)
                val start = Dimens.edge()
                val end = Dimens.edge()
                // Bottom padding is the converted bottom inset plus twice Sizes.bottomGap. For
                // example, an inset of 24 and a gap of 16 give 24 + 32 = 56. Top padding is always
                // 0.
                val extraBottom = Sizes.bottomGap * 2
                val insetsCompanion: WindowInsets.Companion = WindowInsets.Companion
                val insets: WindowInsetsHolder = WindowInsetsHolder.current(q)
                val contentPadding = PaddingValues(
                    start,
                    0.0f,
                    end,
                    (q.consume(LocalDensity) as Density).toDp(insets.navigationBars.insets.bottom) + extraBottom,
                    2
                )
                val modifierCompanion = Modifier.Companion
                val fillModifier: FillElement = SizeKt.FillWholeMaxSize
                val state = listState
                q.startReplaceGroup(404407788)
                // These inputs decide whether the stored list lambda is rebuilt. `openedAt` is
                // captured below but is not part of this check, so a change to it alone keeps the
                // stored lambda.
                val invalid = q.changedInstance(errors) or q.changedInstance(
                    coroutine
                ) or q.changedInstance(visible) or q
                    .changedInstance(byId) or q.changedInstance(flight) or q.changedInstance(snack) or q.changed(
                    selectedRaw
                ) or q.changedInstance(selected) or q.changed(accountsDelegate) or q
                    .changed(scope) or q.changed(showTo) or q.changed(inSelection) or q.changed(
                    openedKey
                ) or q.changed(vipsDelegate) or q.changed(onOpen) or q
                    .changed(snoozeForDelegate) or q.changed(hasMoreLocal) or q.changedInstance(
                    all
                ) or q.changed(limitDelegate)
                // Copied into locals so the lambda holds the values seen when it was built.
                val errorMap = errors
                val rows = visible
                val launchScope = coroutine
                val accountsById = byId
                val openedTime = openedAt
                val flightState = flight
                val snackSink = snack
                val selectedState = selectedRaw
                val selectedKeys = selected
                val selecting = inSelection
                val showRecipients = showTo
                val opened = openedKey
                val open = onOpen
                val accountsState = accountsDelegate
                val vipsState = vipsDelegate
                val snoozeState = snoozeForDelegate
                val moreLocal = hasMoreLocal
                val allRows = all
                val limitState = limitDelegate
                var remembered = q.rememberedValue()
                if (invalid || remembered == emptyMarker) {
                    remembered = { given: LazyListScope ->
                        madeLambda(
                            errorMap,
                            rows,
                            launchScope,
                            accountsById,
                            openedTime,
                            flightState,
                            snackSink,
                            selectedState,
                            selectedKeys,
                            selecting,
                            showRecipients,
                            scope,
                            opened,
                            open,
                            accountsState,
                            vipsState,
                            snoozeState,
                            moreLocal,
                            allRows,
                            limitState,
                            given
                        )
                    }
                    q.updateRememberedValue(remembered)
                }
                val listContent = remembered as (LazyListScope) -> Unit
                q.endReplaceGroup()
                // `listContent` is the lambda stored above, not a fresh one, whenever no checked
                // input changed.
                LazyColumn(fillModifier, state, contentPadding, false, null, null, null, false, listContent, q, 6, 248)
                q.endReplaceGroup()
            }
        }
    }

    companion object {
        /**
         * The index is ignored, so a row's key follows its message rather than its position.
         */
        fun itemKey(index: Int, msg: Msg): Any = rowKey(msg)

        fun retrySync(launchScope: CoroutineScope) {
            launch(launchScope, null, null, RetrySyncEffect(null), 3)
        }

        fun madeLambda(
            errorMap: Map<String, String>,
            rows: List<Msg>,
            launchScope: CoroutineScope,
            accountsById: Map<String, Account>,
            openedTime: Long,
            flightState: OverlayBuilder,
            snackSink: EventSink,
            selectedState: MutableState,
            selectedKeys: Set<String>,
            selecting: Boolean,
            showRecipients: Boolean,
            scope: Scope,
            opened: String?,
            open: (Msg) -> Unit,
            accountsState: State,
            vipsState: State,
            snoozeState: MutableState,
            moreLocal: Boolean,
            allRows: List<Msg>,
            limitState: MutableIntState,
            listScope: LazyListScope
        ): Unit = invokeBody(
            errorMap,
            rows,
            launchScope,
            accountsById,
            openedTime,
            flightState,
            snackSink,
            selectedState,
            selectedKeys,
            selecting,
            showRecipients,
            scope,
            opened,
            open,
            accountsState,
            vipsState,
            snoozeState,
            moreLocal,
            allRows,
            limitState,
            listScope
        )

        /**
         * Item order is always: an optional "err" header when `errorMap` is non-empty, then one
         * item per row, then a "footer" item that is always added.
         */
        fun invokeBody(
            errorMap: Map<String, String>,
            rows: List<Msg>,
            launchScope: CoroutineScope,
            accountsById: Map<String, Account>,
            openedTime: Long,
            flightState: OverlayBuilder,
            snackSink: EventSink,
            selectedState: MutableState,
            selectedKeys: Set<String>,
            selecting: Boolean,
            showRecipients: Boolean,
            scope: Scope,
            opened: String?,
            open: (Msg) -> Unit,
            accountsState: State,
            vipsState: State,
            snoozeState: MutableState,
            moreLocal: Boolean,
            allRows: List<Msg>,
            limitState: MutableIntState,
            listScope: LazyListScope
        ): Unit {
            if (!errorMap.isEmpty()) {
                val errorContent = MailboxErrorContent(errorMap, launchScope)
                LazyListScope.item(listScope, "err", ComposableLambdaImpl(-552160616, true, errorContent))
            }
            val keyHolder = MailboxItemsHolder()
            // The count is taken here, so the interval covers exactly the rows present when the
            // content was built.
            val size = rows.size
            val keyFactory = ItemsIndexedKey(keyHolder, rows)
            val contentType = ItemsIndexedContentType(rows)
            val item = ItemsIndexedItem(
                rows, accountsById, openedTime, flightState, snackSink, launchScope, selectedState, selectedKeys,
                selecting, showRecipients, scope, opened, open, accountsState, vipsState, snoozeState
            )
            val itemContent = ComposableLambdaImpl(-1091073711, true, item)
            val listScopeImpl = listScope as LazyListIntervalContent
            val interval = LazyListInterval(keyFactory, contentType, itemContent)
            // All rows are registered as a single interval of `size` items, sharing one key
            // factory, content type and item content.
            listScopeImpl.intervals.addInterval(size, interval)
            val footer = MailboxFooterContent(moreLocal, allRows, limitState, scope)
            LazyListScope.item(listScopeImpl, "footer", ComposableLambdaImpl(50488979, true, footer))
        }
    }
}

/*
 * Picks the one body the mailbox screen should show from the rows, accounts, errors and sync
 * state, checking them in a fixed order. The first match wins: loading, then no accounts, then
 * error, then syncing, then empty, then the list. The list branch stores a lambda that rebuilds
 * the lazy list from about twenty captured values. That lambda hands its work through `madeLambda`
 * to `invokeBody`, which lays out an optional error header, one item per visible row, and a
 * footer.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.FillElement
import app.ui.BackgroundComposables
import app.ui.Dimens
import app.ui.EventSink
import app.ui.OverlayBuilder
import app.ui.Sizes
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Msg

/**
 * Body of the mailbox screen: a shimmer skeleton while rows load or the first sync runs, a prompt to
 * add an account when none exists, the sync error, a per-scope empty message, or the message list
 * with its error header and footer.
 */
internal class MailboxContentLambda(
    private val onAddAccount: () -> Unit,
    private val visible: List<Msg>,
    private val errors: Map<String, String>,
    private val coroutine: i2.w_2,
    private val scope: Scope,
    private val listState: v.A_2,
    private val byId: Map<String, Account>,
    private val flight: OverlayBuilder,
    private val snack: EventSink,
    private val selectedRaw: P.h0_2,
    private val selected: Set<String>,
    private val accountsDelegate: P.l1_2,
    private val showTo: Boolean,
    private val inSelection: Boolean,
    private val openedKey: String?,
    private val vipsDelegate: P.l1_2,
    private val onOpen: (Msg) -> Unit,
    private val snoozeForDelegate: P.h0_2,
    private val hasMoreLocal: Boolean,
    private val all: List<Msg>,
    private val limitDelegate: P.e0_2,
    private val rowsDelegate: P.l1_2,
    private val syncDelegate: P.l1_2,
    private val openedAt: Long
) : (u.s_2, P.m_2, Int) -> Unit {
    override fun invoke(contentScope: u.s_2, composer: P.m_2, changed: Int) {
        // The mask 0x11 covers the change bits of both parameters. Only the value 16 leads to the
        // `q.B()` check that can return early.
        if ((changed and 0x11) == 16) {
            val q = composer as P.q_2
            if (q.B()) {
                q.P()
                return
            }
        }
        // A null result from `mailboxRows` is read as rows not yet loaded. That is why it is
        // tested before the account check.
        val list = mailboxRows(rowsDelegate)
        val alignment: b0.g_2 = b0.b_2.n
        if (list == null) {
            val q = composer as P.q_2
            // Every branch opens with a `q.V` call that has its own constant and closes with a
            // matching `q.p(false)`. Keep each pair balanced when changing a branch.
            q.V(404357496)
            val modifier = androidx.compose.foundation.layout.a_2.h(b0.q_2.Companion, Dimens.gap())
            val arrangement = u.l_2.a
            val verticalPolicy = u.l_2.g(Dimens.gap())
            val columnMeasure = u.u_2.a(verticalPolicy, alignment, q, 0)
            val hash = q.P_3
            val locals = q.m()
            val modifierApplied = b0.a_2.d(q, modifier)
            q.Z()
            if (q.O) {
                q.l(z0.j_2.b)
            } else {
                q.i0()
            }
            P.d_2.W(q, z0.j_2.f, columnMeasure)
            P.d_2.W(q, z0.j_2.e, locals)
            val nodeKey: z0.h_2 = z0.j_2.g
            if (q.O || q.K() != hash) {
                ComposeHelpers.rememberAndCompose(hash, q, hash, nodeKey)
            }
            P.d_2.W(q, z0.j_2.d, modifierApplied)
            q.V(2063345526)
            // Shows a fixed six shimmer rows, whatever the eventual row count.
            for (row in 0 until 6) {
                BackgroundComposables.shimmerPlaceholders(null, 3, 0.0f, null, q, 48)
            }
            // These three closing calls mirror the openings above in reverse order. Change them
            // only together with those openings.
            q.p(false)
            q.p(true)
            q.p(false)
        } else if (mailboxAccounts(accountsDelegate).isEmpty()) {
            val q = composer as P.q_2
            q.V(404363179)
            BackgroundComposables.showMessage(
                "", "Add your first account", null, "Keel Mail connects to Gmail, Outlook, Yahoo, iCloud, " +
                        "Fastmail, Zoho or any IMAP server with an app password.", "Add account",
                onAddAccount, ComposableSingletonsMailboxKt.lambda1(), q, 1600566, 4
            )
            q.p(false)
        } else {
            val empty = visible.isEmpty()
            val emptyMarker: P.Z_2 = P.l_2.b
            // Errors beat the syncing skeleton, but only when nothing is visible. If rows exist,
            // the errors show as the list header instead.
            if (empty && !errors.isEmpty()) {
                val q = composer as P.q_2
                q.V(404372998)
                // With several accounts failing, only the first value in the map's iteration order
                // is shown.
                val message = errors.values.first()
                q.V(404374242)
                val scopeChanged = q.h(coroutine)
                val launchScope = coroutine
                var remembered = q.K()
                // The thunk is rebuilt only when the coroutine scope changes or nothing has been
                // stored yet. Otherwise the same retry action instance is reused across
                // recompositions.
                if (scopeChanged || remembered == emptyMarker) {
                    remembered = StateActionThunk(launchScope, 0)
                    q.f0(remembered)
                }
                val onRetry = remembered as () -> Unit
                q.p(false)
                BackgroundComposables.showErrorWithRetry(3072, q, onRetry, null, message, "Could not sync")
                q.p(false)
            } else if (visible.isEmpty() && !(mailboxSync(syncDelegate).syncing as Collection<*>).isEmpty()) {
                val q = composer as P.q_2
                q.V(404378904)
                val modifier = androidx.compose.foundation.layout.a_2.h(b0.q_2.Companion, Dimens.gap())
                val arrangement = u.l_2.a
                val verticalPolicy = u.l_2.g(Dimens.gap())
                val columnMeasure = u.u_2.a(verticalPolicy, alignment, q, 0)
                val hash = q.P_3
                val locals = q.m()
                val modifierApplied = b0.a_2.d(q, modifier)
                q.Z()
                if (q.O) {
                    q.l(z0.j_2.b)
                } else {
                    q.i0()
                }
                P.d_2.W(q, z0.j_2.f, columnMeasure)
                P.d_2.W(q, z0.j_2.e, locals)
                val nodeKey: z0.h_2 = z0.j_2.g
                if (q.O || q.K() != hash) {
                    ComposeHelpers.rememberAndCompose(hash, q, hash, nodeKey)
                }
                P.d_2.W(q, z0.j_2.d, modifierApplied)
                q.V(2063366934)
                for (row in 0 until 6) {
                    BackgroundComposables.shimmerPlaceholders(null, 3, 0.0f, null, q, 48)
                }
                q.p(false)
                q.p(true)
                q.p(false)
            } else if (visible.isEmpty()) {
                val q = composer as P.q_2
                q.V(404384677)
                BackgroundComposables.showMessage(
                    "",
                    if (scope == Scope.Snoozed) "Nothing snoozed" else if (scope == Scope.Starred) "No starred mail" else "All caught up",
                    null,
                    if (!(scope == Scope.Unified) && !(scope is Scope.AccountInbox)) null else "Pull down to check for new mail.",
                    null,
                    null,
                    X.h_2.c(-831102371, MailboxEmptyStateContent(scope), q),
                    q,
                    1572870,
                    52
                )
                q.p(false)
            } else {
                val q = composer as P.q_2
                q.V(-348485332)
                val start = Dimens.edge()
                val end = Dimens.edge()
                // Top padding is zero. Bottom padding is the system inset's bottom value, passed
                // through `r0` of the object read by `q.k`, plus twice `bottomGap`. For example, a
                // converted inset of 24 and a `bottomGap` of 16 give 24 + 32 = 56.
                val extraBottom = Sizes.bottomGap * 2
                val insetsCompanion: u.r0_2 = u.s0_2.Companion
                val insets: u.u0_2 = u.t0_2.b(q)
                val contentPadding = androidx.compose.foundation.layout.a_2.b(
                    start,
                    0.0f,
                    end,
                    (q.k(A0.Y0_2.f) as U0.c_2).r0(insets.e.e().d) + extraBottom,
                    2
                )
                val modifierCompanion = b0.q_2.Companion
                val fillModifier: FillElement = androidx.compose.foundation.layout.c_2.c
                val state = listState
                q.V(404407788)
                // These inputs decide whether the stored list lambda is rebuilt.
                val invalid = q.h(errors) or q.h(
                    coroutine
                ) or q.h(visible) or q
                    .h(byId) or q.h(flight) or q.h(snack) or q.f(
                    selectedRaw
                ) or q.h(selected) or q.f(accountsDelegate) or q
                    .f(scope) or q.g(showTo) or q.g(inSelection) or q.f(
                    openedKey
                ) or q.f(vipsDelegate) or q.f(onOpen) or q
                    .f(snoozeForDelegate) or q.g(hasMoreLocal) or q.h(
                    all
                ) or q.f(limitDelegate) or q.f(openedAt)
                // Each value captured below has a matching entry in `invalid` above. Any new
                // capture must be added there too, or the stored lambda keeps an old value.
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
                var remembered = q.K()
                // The lambda is rebuilt only when an input changed or nothing has been stored yet.
                // Otherwise the remembered instance is reused.
                if (invalid || remembered == emptyMarker) {
                    remembered = { given: v.r_2 ->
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
                    q.f0(remembered)
                }
                val listContent = remembered as (v.r_2) -> Unit
                q.p(false)
                // The list fills the available space and shares `listState`, so scroll position
                // survives recomposition.
                r.f0_2.a(fillModifier, state, contentPadding, false, null, null, null, false, listContent, q, 6, 248)
                q.p(false)
            }
        }
    }

    companion object {
        /**
         * The index is ignored, so an item's key depends only on its message, not on its position
         * in the list.
         */
        fun itemKey(index: Int, msg: Msg): Any = rowKey(msg)

        /**
         * A fresh `RetrySyncEffect` is created on each call and passed to `i2.y_2.t` with the
         * given scope.
         */
        fun retrySync(launchScope: i2.w_2) {
            i2.y_2.t(launchScope, null, null, RetrySyncEffect(null), 3)
        }

        /**
         * Forwards every argument unchanged to `invokeBody`. It exists so the remembered lambda
         * stays a thin call.
         */
        fun madeLambda(
            errorMap: Map<String, String>,
            rows: List<Msg>,
            launchScope: i2.w_2,
            accountsById: Map<String, Account>,
            openedTime: Long,
            flightState: OverlayBuilder,
            snackSink: EventSink,
            selectedState: P.h0_2,
            selectedKeys: Set<String>,
            selecting: Boolean,
            showRecipients: Boolean,
            scope: Scope,
            opened: String?,
            open: (Msg) -> Unit,
            accountsState: P.l1_2,
            vipsState: P.l1_2,
            snoozeState: P.h0_2,
            moreLocal: Boolean,
            allRows: List<Msg>,
            limitState: P.e0_2,
            listScope: v.r_2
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
         * Adds the list's parts in a fixed order: error header, rows, footer. Reordering these
         * calls changes the on-screen order.
         */
        fun invokeBody(
            errorMap: Map<String, String>,
            rows: List<Msg>,
            launchScope: i2.w_2,
            accountsById: Map<String, Account>,
            openedTime: Long,
            flightState: OverlayBuilder,
            snackSink: EventSink,
            selectedState: P.h0_2,
            selectedKeys: Set<String>,
            selecting: Boolean,
            showRecipients: Boolean,
            scope: Scope,
            opened: String?,
            open: (Msg) -> Unit,
            accountsState: P.l1_2,
            vipsState: P.l1_2,
            snoozeState: P.h0_2,
            moreLocal: Boolean,
            allRows: List<Msg>,
            limitState: P.e0_2,
            listScope: v.r_2
        ): Unit {
            // The header item, keyed "err", is added only when at least one error exists. An empty
            // map gives no header.
            if (!errorMap.isEmpty()) {
                val errorContent = MailboxErrorContent(errorMap, launchScope)
                v.r_2.a(listScope, "err", X.b_2(-552160616, errorContent, true))
            }
            // Keys and content types are computed per index from `rows`. `ItemsIndexedItem`
            // receives the same list, so all three see the same rows and indices.
            val keyHolder = MailboxItemsHolder()
            val size = rows.size
            val keyFactory = ItemsIndexedKey(keyHolder, rows)
            val contentType = ItemsIndexedContentType(rows)
            val item = ItemsIndexedItem(
                rows, accountsById, openedTime, flightState, snackSink, launchScope, selectedState, selectedKeys,
                selecting, showRecipients, scope, opened, open, accountsState, vipsState, snoozeState
            )
            val itemContent = X.b_2(-1091073711, item, true)
            val listScopeImpl = listScope as v.i_2
            val interval = v.h_2(keyFactory, contentType, itemContent)
            // Registers exactly `rows.size` items in a single interval. An empty list adds none
            // but still leaves the footer.
            listScopeImpl.b.a(size, interval)
            // The footer is added on every call, whatever the value of `moreLocal`.
            val footer = MailboxFooterContent(moreLocal, allRows, limitState, scope)
            v.r_2.a(listScopeImpl, "footer", X.b_2(50488979, footer, true))
        }
    }
}

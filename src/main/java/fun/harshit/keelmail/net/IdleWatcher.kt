package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import jakarta.mail.Folder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.eclipse.angus.mail.imap.IMAPFolder
import org.eclipse.angus.mail.imap.IMAPStore
import java.util.concurrent.ConcurrentHashMap

/** One persistent IMAP+IDLE connection per account; on change -> a full SyncEngine.syncAccount. */
object IdleWatcher {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Job>()
    private val stores = ConcurrentHashMap<String, IMAPStore>()

    fun start() {
        if (!MailPrefs.idleEnabled) return
        for (account in MailStore.accounts()) {
            // Accounts that already have a watcher are skipped, so repeated start() calls never
            // launch a second one.
            jobs[account.id]?.let { if (it.isCompleted) jobs.remove(account.id, it) }
            if (!account.enabled || jobs[account.id] != null) continue
            jobs.putIfAbsent(account.id, scope.launch(start = CoroutineStart.LAZY) { watch(account.id) })
            // Started only once registered, since watch() ends at once for an unregistered account.
            jobs[account.id]?.start()
        }
    }

    fun stop() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        // Closing can block on the network, so each store is closed on its own thread.
        stores.values.forEach { store -> Thread { closeStore(store) }.start() }
        stores.clear()
    }

    fun restart() { stop(); start() }

    private fun closeStore(store: IMAPStore) {
        runCatching { store.close() }
    }

    private suspend fun watch(accountId: String) {
        var backoff = 5_000L
        var store: IMAPStore? = null
        while (scope.isActive && jobs.containsKey(accountId)) {
            val account = MailStore.account(accountId) ?: break
            if (!account.enabled) break
            try {
                store = MailSessions.connectStore(account)
                stores[accountId] = store
                if (!store.hasCapability("IDLE")) {
                    // No IDLE: sync once, then wait before reconnecting.
                    SyncEngine.syncAccount(accountId)
                    delay(300_000)
                    continue
                }
                val inbox = store.getFolder("INBOX") as IMAPFolder
                inbox.open(Folder.READ_ONLY)
                // NOOP keepalive so the IDLE connection isn’t dropped.
                val keepAlive = scope.launch {
                    while (true) {
                        // 540 000 ms is 9 minutes.
                        delay(540_000)
                        runCatching { inbox.messageCount }
                    }
                }
                // Reset only once the connection and INBOX open have succeeded.
                backoff = 5_000L
                try {
                    var last = inbox.messageCount
                    while (scope.isActive && jobs.containsKey(accountId)) {
                        // once = true: idle() returns after the first server event (new mail, expunge);
                        // without it, it would only return when another thread used the folder.
                        inbox.idle(true)
                        val count = inbox.messageCount
                        // Only a change in message count triggers a sync.
                        if (count != last) {
                            last = count
                            SyncEngine.syncAccount(accountId)
                        }
                        delay(1_500)
                    }
                } finally {
                    keepAlive.cancel()
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the loop rather than being handled as a connection
                // failure and retried.
                throw e
            } catch (e: Exception) {
                // stop() removed this job, so the watcher ends here instead of retrying.
                if (!jobs.containsKey(accountId)) return
                delay(backoff)
                // The wait doubles on each failure (5 s, 10 s, 20 s, …) up to a cap of 300 s.
                backoff = minOf(backoff * 2, 300_000L)
            } finally {
                store?.let { stores.remove(accountId, it) }
                store?.let { closeStore(it) }
                // Cleared so that, if the next connect throws, this finally does not close the
                // store it already closed.
                store = null
            }
        }
    }
}

/*
 * Deletes an account's stored mail data and secret while the idle watcher is stopped, then
 * restarts the watcher and navigates back.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.IdleWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object DeleteAccountAndGoBack {
    suspend operator fun invoke(accountId: String, onBack: () -> Unit) {
        IdleWatcher.stop()
        MailStore.deleteAccount(accountId)
        SecretStore.remove(accountId)
        IdleWatcher.start()
        // onBack runs on the main dispatcher, whatever context the caller suspends in.
        withContext(Dispatchers.Main) {
            onBack()
        }
    }
}

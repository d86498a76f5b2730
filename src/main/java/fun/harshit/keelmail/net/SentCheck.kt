/*
 * Checks whether the account's Sent folder already holds a message with a given Message-ID,
 * opening it read-only over a fresh store connection and searching the header for a SendGuard
 * needle. A missing Sent folder or any error yields false, so the caller sends.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.SendGuard
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailStore

import jakarta.mail.Folder
import jakarta.mail.search.HeaderTerm

object SentCheck {

    fun alreadySent(account: Account, messageId: String): Boolean {
        return try {
            val sentFolder = MailStore.folderByRole(account.id, "sent") ?: return false
            val store = MailSessions.connectStore(account)
            try {
                val folder = store.getFolder(sentFolder.path)
                folder.open(Folder.READ_ONLY)
                try {
                    val term = HeaderTerm("Message-ID", SendGuard.idNeedle(messageId))
                    folder.search(term).isNotEmpty()
                } finally {
                    runCatching { folder.close(false) }
                }
            } finally {
                runCatching { store.close() }
            }
        } catch (t: Throwable) {
            false
        }
    }
}

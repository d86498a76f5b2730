/*
 * Passes the given sender straight to MailStore.allowImagesFrom, with no checks of its own.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.MailStore

fun allowSenderImages(sender: String) {
    MailStore.allowImagesFrom(sender)
}

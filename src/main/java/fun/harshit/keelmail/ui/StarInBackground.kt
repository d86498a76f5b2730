/*
 * Stars every given id through MailActions and never unstars.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

suspend fun starInBackground(ids: List<Long>) {
    MailActions.star(ids, true)
}

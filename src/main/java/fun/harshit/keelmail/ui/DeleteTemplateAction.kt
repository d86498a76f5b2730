/*
 * Suspends while AutoStore deletes the template with the given id.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.AutoStore

internal suspend fun deleteTemplateAction(id: String) {
    AutoStore.deleteTemplate(id)
}

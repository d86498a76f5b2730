package `fun`.harshit.keelmail.ui

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick

// Steps the UI tests share: a text is looked up in the unmerged tree, and a wait lasts 30 s unless told.

internal fun ComposeTestRule.count(text: String) = onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().size
internal fun ComposeTestRule.shows(vararg texts: String, ms: Long = 30_000) = texts.forEach { t -> waitUntil(ms) { count(t) > 0 } }
internal fun ComposeTestRule.hides(vararg texts: String) = texts.forEach { t -> waitUntil(30_000) { count(t) == 0 } }

/** A menu or sheet comes after the screen in the tree, so its items are the last matches. */
internal fun ComposeTestRule.tap(text: String, last: Boolean = false) {
    shows(text)
    onAllNodesWithText(text, useUnmergedTree = true).run { get(if (last) count(text) - 1 else 0) }.performClick()
}

/** An item of the header's overflow menu. */
internal fun ComposeTestRule.menu(item: String) {
    onAllNodesWithContentDescription("More")[0].performClick()
    tap(item, last = true)
}

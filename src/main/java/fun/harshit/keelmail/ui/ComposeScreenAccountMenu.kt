/*
 * Lists each identity from identities under a "Send from" label as a form field. Each field is
 * titled with the identity's name, or its address when the name is blank, and subtitled with its
 * address. Each row's click handler is an AccountUiLambda built from the current identity, that
 * row's option and the shared states. applyIdentity in the companion performs a switch: it
 * rewrites the body's signature, then stores the new account and identity ids and sets
 * identitySheet to false.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import designsystem.AppTheme
import app.ui.Dimens
import designsystem.FormField
import `fun`.harshit.keelmail.core.ComposeEdit
import `fun`.harshit.keelmail.data.Identity

internal class ComposeScreenAccountMenu(
    private val identities: State<List<Identity>>,
    private val identity: Identity?,
    private val body: MutableState<TextFieldValue>,
    private val accountId: MutableState<String>,
    private val identityId: MutableState<String>,
    private val identitySheet: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val typography = AppTheme.tokens.typography
        Text(
            "Send from",
            Modifier.padding(horizontal = Dimens.spacingMedium, vertical = Dimens.spacingXSmall),
            style = typography.sectionLabel
        )
        // Reading identities.value here ties this composable to that State, so it recomposes when
        // the list changes.
        for (option in identities.value) {
            var name = option.name
            // Fall back to the address when the identity has no display name.
            if (name.isBlank()) {
                name = option.address
            }
            val address = option.address
            // The keys include option and every state, so a row's handler is rebuilt only when its
            // identity or one of these inputs changes, not on every recomposition.
            val selectAction = remember(identity, body, option, accountId, identityId, identitySheet) {
                AccountUiLambda(identity, option, body, accountId, identityId, identitySheet)
            }
            FormField(name, subtitle = address, onClick = selectAction)
        }
    }

    companion object {
        fun applyIdentity(
            identity: Identity?,
            next: Identity,
            body: MutableState<TextFieldValue>,
            accountId: MutableState<String>,
            identityId: MutableState<String>,
            identitySheet: MutableState<Boolean>,
        ) {
            // A null current identity gives swapSignature an empty old signature.
            val signature: String = identity?.signature ?: ""
            // Replace the current identity's signature in the body with the chosen one's.
            body.value = body.value.copy(
                text = ComposeEdit.swapSignature(body.value.text, signature, next.signature)
            )
            // Both ids come from next, so the account and identity stay paired after the body
            // edit.
            accountId.value = next.accountId
            identityId.value = next.id
            identitySheet.value = false
        }
    }
}

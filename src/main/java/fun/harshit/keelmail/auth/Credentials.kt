package `fun`.harshit.keelmail.auth

import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.data.Account

object Credentials {
    /**
     * The credential [account] signs in with. A password account uses its saved password; an OAuth
     * account an access token, minted again when [refresh] is set (after the server refused the
     * last one). Throws when nothing is saved for the account.
     */
    fun forAccount(account: Account, refresh: Boolean = false): Credential = when (account.authKind) {
        AuthKind.PASSWORD -> Credential(account.username,
            SecretStore.get(account.id) ?: throw IllegalStateException("No password is saved for ${account.email}."), false)
        AuthKind.OAUTH_GOOGLE, AuthKind.OAUTH_MICROSOFT ->
            Credential(account.username, OAuthTokens.accessToken(account, refresh), true)
    }
}

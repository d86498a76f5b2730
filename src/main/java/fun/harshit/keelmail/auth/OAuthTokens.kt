// Stand-in for the OAuth sign-in service (Google, Microsoft), which is not rebuilt here: no
// authorization or token endpoint is called. It hands out the access token that was saved for the
// account in SecretStore, and a refresh reads it again.
package `fun`.harshit.keelmail.auth

import `fun`.harshit.keelmail.data.Account

object OAuthTokens {
    /** The account's access token; [refresh] asks for a fresh one, which here is the saved one. */
    fun accessToken(account: Account, refresh: Boolean): String =
        SecretStore.get(account.id) ?: throw IllegalStateException("Not signed in to ${account.email}.")
}

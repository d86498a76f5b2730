package `fun`.harshit.keelmail.auth

import android.content.Context
import android.content.SharedPreferences

/**
 * The account secrets on the device (a password, or the OAuth token of a signed-in account), one
 * per account id. They live in the app's private "secrets" preferences file, which the backup and
 * device-transfer rules leave out.
 */
object SecretStore {
    private lateinit var prefs: SharedPreferences

    /** Run once at start, before any secret is read. */
    fun init(ctx: Context) { prefs = ctx.applicationContext.getSharedPreferences("secrets", Context.MODE_PRIVATE) }

    fun put(accountId: String, secret: String) { prefs.edit().putString(accountId, secret).apply() }

    /** The account's secret, or null when none was saved. */
    fun get(accountId: String): String? = prefs.getString(accountId, null)

    fun remove(accountId: String) { prefs.edit().remove(accountId).apply() }
}

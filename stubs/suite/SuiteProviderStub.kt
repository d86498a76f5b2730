// Stand-in for the sibling apps' pairing providers (content://<pkg>.token/token and
// content://<pkg>.suite/identity), which live in other apps. Tests register it in Robolectric under
// the authority they need; it answers one row with the token and deviceId columns, or none.
package suite

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class SuiteProviderStub : ContentProvider() {
    var token: String? = null
    var deviceId: String? = null

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf("token", "deviceId")).apply { if (token != null) addRow(arrayOf(token, deviceId)) }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

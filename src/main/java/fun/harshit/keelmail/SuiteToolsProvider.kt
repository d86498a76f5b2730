/*
 * Exposes the mail tools to other apps only through ContentProvider.call; insert, query, update,
 * delete and getType are inert and return null or 0. "list" returns the tool names, and "describe"
 * returns ToolKit's description of MailTools.ALL under the json key. "run" passes arg (empty if
 * null) and the extras' args string to ToolKit.dispatch and returns its text.
 */
package `fun`.harshit.keelmail

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class SuiteToolsProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        0
    override fun getType(uri: Uri): String? = null

    /**
     * Unknown methods get a text reply rather than an exception, so callers always receive a
     * Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val out = Bundle()
        when (method) {
            "list" -> out.putStringArray("tools", TOOLS.toTypedArray())

            "describe" -> out.putString("json", ToolKit.describe(MailTools.ALL))

            "run" -> out.putString(
                "text",
                ToolKit.dispatch(MailTools.ALL, context, arg.orEmpty(), extras?.getString("args"))
            )

            else -> out.putString("text", "Unknown method $method. Use run, list or describe.")
        }
        return out
    }

    companion object {
        /**
         * Recomputed on each access from MailTools.ALL.
         */
        val TOOLS: List<String>
            get() = MailTools.ALL.map { it.name }
    }
}

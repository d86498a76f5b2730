/*
 * Answers cross-app calls by method name: call hands handle the method, arg (empty when null) and
 * extras. Each branch of handle builds a JSON string through FlowJson, and call stores that string
 * in the returned Bundle under "json". Subscriptions live in AutoStore, while describe and invoke
 * read MailPrefs for limits and the live flag. An Exception thrown while handling becomes a failed
 * result instead of propagating.
 */
package `fun`.harshit.keelmail

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import `fun`.harshit.keelmail.core.FlowJson
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.net.AutomationEngine

/**
 * Keel Mail's public Flow surface: a catalog of triggers and commands, trigger
 * subscriptions for calling apps, and an invoke call.
 *
 * Every answer crosses the boundary as a JSON string in the returned Bundle, under "json".
 */
class FlowProvider : ContentProvider() {

    private fun handle(method: String, arg: String, extras: Bundle?): String = when (method) {
        "describe" -> FlowJson.describe(MailPrefs.autoLimits, MailPrefs.flowLive)

        "subscribe" -> {
            // The caller's package comes from callingPackage, and the "package" extra is read only
            // when that is null.
            val packageName = callingPackage ?: extras?.getString("package").orEmpty()
            val action = extras?.getString("action").orEmpty()
            when {
                // The trigger is checked first, so an unknown trigger is reported even when action
                // is also missing.
                arg !in FlowJson.TRIGGERS -> FlowJson.result(
                    false, "Unknown trigger \"$arg\". " +
                        "Known: ${FlowJson.TRIGGERS.joinToString()}.",
                    "", true
                )
                // A blank package also lands here, with the same message about action.
                packageName.isBlank() || action.isBlank() ->
                    FlowJson.result(false, "Field \"action\" (the broadcast action to send) is required.", "", true)
                else -> {
                    // Action is cut to 200 characters and params to 500, and missing or blank
                    // params are stored as "{}".
                    AutoStore.subscribe(
                        arg, packageName, action.take(200),
                        extras?.getString("params")?.take(500)?.ifBlank { "{}" } ?: "{}"
                    )
                    FlowJson.result(true, null, "", true)
                }
            }
        }

        // Scoped to the caller's package.
        "unsubscribe" -> {
            val packageName = callingPackage ?: extras?.getString("package").orEmpty()
            AutoStore.unsubscribe(arg.ifBlank { null }, packageName); FlowJson.result(true, null, "", true)
        }

        "subscriptions" -> {
            // When callingPackage is null, the filter compares each row's pkg to itself and so
            // keeps every row.
            FlowJson.subscriptions(
                AutoStore.subs()
                    .filter { it.pkg == (callingPackage ?: it.pkg) }
                    .map { Triple(it.trigger, it.action, it.params) }
            )
        }

        "invoke" -> {
            // A refusal is `ok=false` plus the reason.
            val invoke = FlowJson.parseInvoke(arg, extras?.getString("args").orEmpty())
            if (invoke.error != null || invoke.action == null) {
                // Other refusals pass true as the last argument, while this one passes
                // !MailPrefs.flowLive.
                FlowJson.result(false, invoke.error ?: "Invalid request.", "", !MailPrefs.flowLive)
            } else {
                val r = AutomationEngine.invoke(invoke)
                FlowJson.result(r.ok, r.error, r.runId, r.dry)
            }
        }

        else -> FlowJson.result(
            false, "Unknown method $method. Use describe, invoke, subscribe, unsubscribe or subscriptions.",
            "", true
        )
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
        Bundle().apply {
            // The exception's message, or "failed" when it has none, is cut to 200 characters.
            val json = try { handle(method, arg ?: "", extras) }
            catch (e: Exception) { FlowJson.result(false, (e.message ?: "failed").take(200), "", true) }
            putString("json", json)
        }

    // ContentProvider plumbing: nothing is queryable, only callable.
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}

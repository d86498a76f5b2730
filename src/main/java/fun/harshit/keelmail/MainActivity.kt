/*
 * Routes incoming intents into the app. Automation links are fired on a background coroutine and
 * answered with a toast. Other links, or share intents, become a pending target in AppLinks that
 * the Compose UI reads. onCreate handles the launch intent only on a fresh start, and onNewIntent
 * handles later ones. onStart and onStop bracket the IDLE watcher and start a sync.
 */
package `fun`.harshit.keelmail

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import `fun`.harshit.keelmail.core.ExternalFire
import `fun`.harshit.keelmail.core.LinkTarget
import `fun`.harshit.keelmail.core.Links
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.net.AutomationEngine
import `fun`.harshit.keelmail.net.IdleWatcher
import `fun`.harshit.keelmail.net.SyncEngine
import `fun`.harshit.keelmail.ui.AppLinks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * A null intent does nothing. The automation branch returns before AppLinks is touched, so one
     * intent never both shows a toast and sets a pending target.
     */
    private fun handle(i: Intent?) {
        if (i == null) return
        val data = i.data?.toString()
        // keelmail://automation links fire a rule once from outside the app
        if (data != null && data.startsWith("keelmail://automation", true)) {
            // The link is parsed before the coroutine, and a null spec still launches it so the
            // user sees a "not understood" toast.
            val spec = ExternalFire.parseLink(data)
            CoroutineScope(Dispatchers.IO).launch {
                val msg = if (spec == null) "Automation link not understood"
                else {
                    val r = AutomationEngine.fireExternal(spec.ruleId, spec.token, spec.vars, "link")
                    if (r.ok) "Automation ran" + if (r.dry) " as a dry run (see the log)" else ""
                    else "Automation did not run: " + (r.error ?: "unknown")
                }
                // The coroutine runs on the IO dispatcher, so the toast is posted back to the main
                // thread.
                runOnUiThread { Toast.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show() }
            }
            return
        }

        // Share extras are read only when Links.parse gives null and the action is one of the
        // three send actions.
        var parsed = Links.parse(data)
        if (parsed == null &&
            (i.action == Intent.ACTION_SEND || i.action == Intent.ACTION_SENDTO ||
             i.action == Intent.ACTION_SEND_MULTIPLE)) {
            // A missing extra gives an empty list. Each entry may hold several addresses, so
            // parseList results are flattened.
            val to = (i.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList() ?: emptyList())
                .flatMap { MailAddress.parseList(it) }
            val cc = (i.getStringArrayExtra(Intent.EXTRA_CC)?.toList() ?: emptyList())
                .flatMap { MailAddress.parseList(it) }
            val bcc = emptyList<MailAddress>()
            val subject = i.getStringExtra(Intent.EXTRA_SUBJECT) ?: ""
            // Read as a CharSequence so styled text is accepted too, then turned into a plain
            // string.
            val text = i.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString() ?: ""
            parsed = LinkTarget.Compose(to, cc, bcc, subject, text)
            // Shared files wait for the composer that this target opens.
            @Suppress("DEPRECATION")
            AppLinks.attachments.value =
                if (i.action == Intent.ACTION_SEND_MULTIPLE) i.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
                else listOfNotNull(i.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }
        // A null result leaves any earlier pending target in place.
        if (parsed != null) AppLinks.pending.value = parsed
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // If the app crashed last time, show that crash instead of the UI;
        // the callback recreates the activity.
        CrashGuard.last(this)?.let { msg ->
            CrashGuard.show(this, msg) { recreate() }
            return
        }
        // Skipped when the activity is restored, so a recreated activity does not handle the same
        // intent twice.
        if (savedInstanceState == null) handle(intent)
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The savedInstanceState
        // check stops the prompt from repeating on recreation.
        if (Build.VERSION.SDK_INT >= 33 &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                android.content.pm.PackageManager.PERMISSION_GRANTED &&
            savedInstanceState == null) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
        setContent { App() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent); handle(intent)
    }

    // The IDLE watcher runs only while the activity is started.
    override fun onStart() {
        super.onStart()
        IdleWatcher.start()
        // A full sync is launched on every start, in a scope not tied to the activity lifecycle.
        CoroutineScope(Dispatchers.IO).launch { SyncEngine.syncAll(true) }
    }
    override fun onStop() {
        IdleWatcher.stop()
        super.onStop()
    }

    companion object {
        /** Recreates the activity; app.ui.ActionDispatcher calls it in this form from Java. */
        @JvmStatic fun recreateActivity(a: MainActivity): Any = a.recreate()
    }
}

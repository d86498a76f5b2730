package `fun`.harshit.keelmail

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import events.queue.NetworkStateCallback
import events.queue.NetworkStateHolder
import `fun`.harshit.keelmail.auth.SecretStore
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.sync.MailSync
import `fun`.harshit.keelmail.work.Notifier
import `fun`.harshit.keelmail.work.Scheduler
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Process-wide wiring, done once.
 *
 * Steps that may fail are wrapped individually so one failure does not stop the rest of init.
 */
class KeelMailApp : Application(), Configuration.Provider {

    /**
     * Every step below runs on the main thread except the collector and the startup thread.
     */
    override fun onCreate() {
        super.onCreate()
        // Installed before the rest of init.
        CrashGuard.install(this)

        registerNetworkState()

        MailPrefs.init(this)
        SecretStore.init(this)
        MailStore.init(this)
        Notifier.init(this)

        // A failure to start sync is swallowed so MailSessions.init and the rest of init still
        // run.
        runCatching { MailSync.start(this) }
        MailSessions.init()

        // When connectivity returns: re-arm the outbox, kick a sync and run due deferred actions.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Starts as true so the first emitted value never counts as a return to online; only a
            // later offline-to-online change does.
            var wasOnline: Boolean = true
            NetworkStateHolder.monitor.collect { isOnline ->
                if (isOnline && !wasOnline) {
                    // A failure here skips the remaining steps for this change only; the collector
                    // keeps listening.
                    runCatching {
                        Scheduler.armOutbox(this@KeelMailApp)
                        Scheduler.kickSync(this@KeelMailApp)
                        DeferredActions.runDue()
                    }
                }
                wasOnline = isOnline
            }
        }

        // Startup work runs off the main thread.
        thread(name = "keelmail-init") { runStartup(this) }
    }

    /**
     * WorkManager's settings, for a host that has not run its start-up initializer before
     * onCreate (Robolectric installs no providers first): WorkManager then starts itself on demand.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * Publishes the current connectivity and registers for its changes, once per process.
     */
    private fun registerNetworkState() {
        // The enabled flag, checked under the lock, keeps a second call from registering another
        // callback.
        synchronized(NetworkStateHolder.INSTANCE) {
            if (NetworkStateHolder.enabled) return
            NetworkStateHolder.enabled = true

            runCatching {
                val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // No active network or no capabilities reads as offline.
                val initialValue = cm.getNetworkCapabilities(cm.activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                NetworkStateHolder.connectivity.value = initialValue

                cm.registerDefaultNetworkCallback(NetworkStateCallback())
            }.onFailure {
                // If the network state can't be read or the callback can't be registered, assume we're online.
                NetworkStateHolder.connectivity.value = true
            }
        }
    }

    companion object {
    /**
     * Recreates notification channels, runs due deferred actions, then reschedules all jobs.
     * Static, with its Unit as the value: app.ui.ActionDispatcher calls it in that form from Java.
     */
    @JvmStatic fun runStartup(app: KeelMailApp): Any = run {
        Notifier.ensureChannels()
        // Due actions run before re-arming; a failure in either still lets rescheduleAll run.
        runCatching { DeferredActions.runDue(); DeferredActions.arm() }
        Scheduler.rescheduleAll(app)
    }
    }
}

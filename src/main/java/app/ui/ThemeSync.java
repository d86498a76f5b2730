/*
 * Keeps one process-wide ThemeStore and applies a saved theme JSON once. startThemeSync creates or
 * reuses the store, applies the saved theme on the calling thread, and only then starts a daemon
 * thread named theme-sync running ThemeSyncTask with that store.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.ThemePrefs;
import tasks.ThemeSyncTask;

public final class ThemeSync {
    public static volatile ThemeStore store;
    public static volatile boolean loaded;
    public static final ThemeSync INSTANCE = new ThemeSync();

    public final void startThemeSync(Context context) {
        ThemeStore themeStore = getOrCreateTheme(context);
        loadSavedTheme(context);
        Thread thread = new Thread(new ThemeSyncTask(themeStore, 4));
        thread.setDaemon(true);
        thread.setName("theme-sync");
        thread.start();
    }

    public final void loadSavedTheme(Context context) {
        // loaded is set before the read, so later calls return at once even when the read failed.
        if (ThemeSync.loaded) {
            return;
        }
        ThemeSync.loaded = true;
        ThemePrefs themePrefs = (ThemePrefs) getOrCreateTheme(context).prefs;
        Object saved;
        try {
            saved = ((SharedPreferences) themePrefs.preferences).getString("json", null);
        } catch (Throwable e) {
            saved = r0.f_2.m(e);
        }
        // A failed read yields a failure result, which is treated as "no saved theme".
        AppTheme.applyJson((String) (!(saved instanceof J1.m_2) ? saved : null));
    }

    public final ThemeStore getOrCreateTheme(Context context) {
        ThemeStore themeStore = ThemeSync.store;
        // Double-checked creation: the volatile field is read again inside the lock so two racing
        // threads still create only one store, and the store keeps the application context rather
        // than the caller's.
        if (themeStore == null) {
            synchronized (this) {
                themeStore = ThemeSync.store;
                if (themeStore == null) {
                    ThemePrefs themePrefs = new ThemePrefs(context);
                    themeStore = new ThemeStore();
                    themeStore.prefs = themePrefs;
                    themeStore.name = "com.example.studylauncher.theme";
                    themeStore.context = context.getApplicationContext();
                    ThemeSync.store = themeStore;
                }
            }
        }
        return themeStore;
    }
}

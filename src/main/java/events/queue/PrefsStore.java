/*
 * Wraps one private SharedPreferences file with reads that do not throw: a failing read yields the
 * default instead, which is 0, null or the given boolean. Writes use apply, which returns at once
 * and gives no success flag. Storing a null string removes the key.
 */
package events.queue;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Result;
import kotlin.ResultKt;

public final class PrefsStore {
    public final SharedPreferences preferences;

    public static long getLongSafe(PrefsStore prefsStore, String key) {
        // getClass() dereferences the argument, so a null store throws here before any read.
        prefsStore.getClass();
        Object value;
        try {
            // A stored value of another type makes getLong throw, and the read then falls back to
            // 0.
            value = prefsStore.preferences.getLong(key, 0L);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        return ((Number) (value instanceof Result.Failure ? Long.valueOf(0L) : value)).longValue();
    }

    public final String getString(String key) {
        Object string;
        try {
            string = this.preferences.getString(key, null);
        } catch (Throwable th) {
            string = ResultKt.createFailure(th);
        }
        // A missing key and a failing read both give null.
        return (String) (string instanceof Result.Failure ? null : string);
    }

    public final String getStringOr(String key, String defaultValue) {
        String string = getString(key);
        // Only null falls back; an empty stored string is returned as it is.
        if (string == null) {
            string = defaultValue;
        }
        return string;
    }

    public final boolean getBooleanSafe(String key, boolean defaultValue) {
        Object value;
        try {
            value = this.preferences.getBoolean(key, defaultValue);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        return ((Boolean) (value instanceof Result.Failure ? Boolean.valueOf(defaultValue) : value)).booleanValue();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        if (value == null) {
            // Removing the key on null makes a later getString report it as missing.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public final void putBoolean(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    public PrefsStore(Context context, String name) {
        // The file is opened from the application context in private mode.
        this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}

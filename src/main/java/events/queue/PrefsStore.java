package events.queue;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Result;
import kotlin.ResultKt;

public final class PrefsStore {
    public final SharedPreferences preferences;

    /**
     * Fails with NullPointerException on a null store. A missing key or any read failure, such as
     * a value of another type, yields 0.
     */
    public static long getLongSafe(PrefsStore prefsStore, String str) {
        prefsStore.getClass();
        Object value;
        try {
            value = prefsStore.preferences.getLong(str, 0L);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        return ((Number) (value instanceof Result.Failure ? Long.valueOf(0L) : value)).longValue();
    }

    public final String getString(String str) {
        Object string;
        try {
            // Missing keys and read failures both yield null.
            string = this.preferences.getString(str, null);
        } catch (Throwable th) {
            string = ResultKt.createFailure(th);
        }
        return (String) (string instanceof Result.Failure ? null : string);
    }

    public final String getStringOr(String str, String str2) {
        String string = getString(str);
        if (string == null) {
            string = str2;
        }
        return string;
    }

    public final boolean getBooleanSafe(String str, boolean z) {
        Object value;
        try {
            value = this.preferences.getBoolean(str, z);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        // The given default is returned on a missing key or any read failure.
        return ((Boolean) (value instanceof Result.Failure ? Boolean.valueOf(z) : value)).booleanValue();
    }

    public final void putString(String str, String str2) {
        SharedPreferences.Editor editorEdit = this.preferences.edit();
        // A null value removes the key. apply writes asynchronously.
        if (str2 == null) {
            editorEdit.remove(str);
        } else {
            editorEdit.putString(str, str2);
        }
        editorEdit.apply();
    }

    public final void putBoolean(String str, boolean z) {
        this.preferences.edit().putBoolean(str, z).apply();
    }

    public PrefsStore(Context context, String str) {
        // Mode 0 is MODE_PRIVATE.
        this.preferences = context.getApplicationContext().getSharedPreferences(str, 0);
    }

}

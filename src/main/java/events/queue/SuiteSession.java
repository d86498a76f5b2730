/*
 * Keeps a session token and device id in the "suite" preferences and loads them from a
 * content-provider row. getToken treats a blank stored token as absent. importFromProvider queries
 * the given uri and reads the deviceId and token columns of the first row when they exist. It
 * saves only when it read a non-blank token. Any exception during the query or the read counts as
 * no token. Two fixed lists of package names are held as constants.
 */
package events.queue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.io.CloseableKt;

public final class SuiteSession {
    public static final List leetcodePackages = CollectionsKt.listOf("com.example.leetcodecompanion", "com.example.leetcodecompanion.debug");
    public static final List studyPackages = CollectionsKt.listOf("com.example.studymedia", "com.example.studybooks", "com.example.studynews", "com.example.studymarkets");
    public final PrefsStore prefs;
    public final Context context;

    public SuiteSession(Context context) {
        this.prefs = new PrefsStore(context, "suite");
        // The application context is kept for later content-resolver queries.
        this.context = context.getApplicationContext();
        String token = this.prefs.getString("token");
        if (token != null) {
            StringsKt.isBlank(token);
        }
    }

    public final String getToken() {
        String token = this.prefs.getString("token");
        // A whitespace-only token such as "  " returns null, like a missing one.
        return token == null || StringsKt.isBlank(token) ? null : token;
    }

    /** Reads the token and device id from the given provider and stores them if a token is present. */
    public final boolean importFromProvider(Uri uri) {
        String deviceId = null;
        Object tokenOrFailure;
        try {
            // A null cursor, an empty result or a missing column each leave the token null, so
            // nothing is stored.
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                tokenOrFailure = null;
            } else {
                try {
                    if (cursor.moveToFirst()) {
                        int deviceIdColumn = cursor.getColumnIndex("deviceId");
                        // getColumnIndex returns -1 for an absent column, which maps to null here.
                        deviceId = deviceIdColumn >= 0 ? cursor.getString(deviceIdColumn) : null;
                        int tokenColumn = cursor.getColumnIndex("token");
                        tokenOrFailure = tokenColumn >= 0 ? cursor.getString(tokenColumn) : null;
                    } else {
                        tokenOrFailure = null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursor, th);
                    }
                }
                CloseableKt.closeFinally(cursor, null);
            }
        } catch (Throwable th) {
            // A thrown query or read becomes a failure value and is read as no token. A device id
            // read before the failure is then not stored.
            tokenOrFailure = ResultKt.createFailure(th);
        }
        String token = (String) (tokenOrFailure instanceof Result.Failure ? null : tokenOrFailure);
        if (token != null && !StringsKt.isBlank(token)) {
            // The token is stored trimmed, so " abc " becomes "abc". The device id is stored
            // untrimmed and only together with a token. A null device id leaves any earlier stored
            // one in place.
            String trimmed = StringsKt.trim(token).toString();
            this.prefs.putString("token", trimmed);
            if (deviceId != null) {
                this.prefs.putString("deviceId", deviceId);
            }
            return true;
        }
        return false;
    }

}

/*
 * Creates the queue's two tables: events, whose unique dedupe column makes a repeated key fail at
 * insert, and counters, which holds named long values. An upgrade runs no SQL, so the version-1
 * tables stay as they are.
 */
package events.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDbHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The size column holds each row's JSON length, so the total can be summed without reading
        // the json column.
        db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY AUTOINCREMENT, dedupe TEXT UNIQUE, json TEXT NOT NULL, size INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE counters(name TEXT PRIMARY KEY, v INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

}

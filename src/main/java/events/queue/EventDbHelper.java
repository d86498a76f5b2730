package events.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDbHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The UNIQUE dedupe column makes repeat inserts get ignored. AUTOINCREMENT ids never
        // repeat, so id order is insertion order.
        sQLiteDatabase.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY AUTOINCREMENT, dedupe TEXT UNIQUE, json TEXT NOT NULL, size INTEGER NOT NULL)");
        sQLiteDatabase.execSQL("CREATE TABLE counters(name TEXT PRIMARY KEY, v INTEGER NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    public EventDbHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

}

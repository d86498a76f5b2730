package events.queue;

import android.content.Context;
import android.database.Cursor;

import kotlin.io.CloseableKt;

public final class EventStore {
    // Cached sum of event sizes; negative means it must be recomputed.
    public long cachedTotalSize;
    public final EventDbHelper database;

    public EventStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.database = new EventDbHelper(applicationContext, "keel_events.db", null, 1);
        // -1 forces the first getTotalSize to sum the table.
        this.cachedTotalSize = -1L;
    }

    /**
     * The size cache starts unknown here, so the first getTotalSize sums the table.
     */
    public EventStore(EventDbHelper database) {
        this.database = database;
        this.cachedTotalSize = -1L;
    }

    /**
     * Read and write run under one lock, so concurrent adds on this store are not lost.
     */
    public final synchronized void addCounter(long j, String str) {
        setCounter(getCounter(str) + j, str);
    }

    public final synchronized long getTotalSize() {
        if (this.cachedTotalSize < 0) {
            // COALESCE makes an empty table sum to 0, not NULL.
            Cursor rawQuery = this.database.getWritableDatabase().rawQuery("SELECT COALESCE(SUM(size),0) FROM events", null);
            long j2;
            try {
                j2 = rawQuery.moveToFirst() ? rawQuery.getLong(0) : 0L;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(rawQuery, th);
                }
            }
            CloseableKt.closeFinally(rawQuery, null);
            this.cachedTotalSize = j2;
        }
        return this.cachedTotalSize;
    }

    public final synchronized int getCount() {
        Cursor rawQuery = this.database.getWritableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
        int i;
        try {
            i = rawQuery.moveToFirst() ? rawQuery.getInt(0) : 0;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(rawQuery, th);
            }
        }
        CloseableKt.closeFinally(rawQuery, null);
        return i;
    }

    /**
     * A counter never set reads as 0.
     */
    public final synchronized long getCounter(String str) {
        Cursor rawQuery = this.database.getWritableDatabase().rawQuery("SELECT v FROM counters WHERE name=?", new String[]{str});
        long j;
        try {
            j = rawQuery.moveToFirst() ? rawQuery.getLong(0) : 0L;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(rawQuery, th);
            }
        }
        CloseableKt.closeFinally(rawQuery, null);
        return j;
    }

    /**
     * The name is the primary key, so this overwrites any earlier value.
     */
    public final synchronized void setCounter(long j, String str) {
        this.database.getWritableDatabase().execSQL("INSERT OR REPLACE INTO counters(name, v) VALUES(?, ?)", new Object[]{str, Long.valueOf(j)});
    }

}

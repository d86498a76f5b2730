/*
 * Wraps the event database with a row count, a summed event size and named long counters. Each
 * method is synchronized on the instance, which shares the lock that EventQueue takes with
 * synchronized(store). The total size lives in cachedTotalSize: EventQueue advances it on insert
 * or sets it to -1 after deletes, and getTotalSize sums the table again only while it is negative.
 */
package events.queue;

import android.content.Context;
import android.database.Cursor;

import kotlin.io.CloseableKt;

public final class EventStore {
    // Cached sum of event sizes; negative means it must be recomputed.
    public long cachedTotalSize;
    public final EventDbHelper database;

    public EventStore(Context context) {
        // The helper receives the application context, not the caller's. Version 1 pairs with
        // EventDbHelper's empty onUpgrade.
        this.database = new EventDbHelper(context.getApplicationContext(), "keel_events.db", null, 1);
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
     * The read and the write run under one lock, so concurrent adds cannot lose updates. A counter
     * that is absent reads 0, so adding 1 to an absent "queued" stores 1.
     */
    public final synchronized void addCounter(long delta, String name) {
        setCounter(getCounter(name) + delta, name);
    }

    public final synchronized long getTotalSize() {
        if (this.cachedTotalSize < 0) {
            // COALESCE turns the NULL sum of an empty table into 0, keeping the cached value at or
            // above 0 so it counts as known.
            Cursor cursor = this.database.getWritableDatabase().rawQuery("SELECT COALESCE(SUM(size),0) FROM events", null);
            long total;
            try {
                // The cursor is closed on both paths. When the read fails, closeFinally attaches
                // any close failure to the original exception.
                total = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            CloseableKt.closeFinally(cursor, null);
            this.cachedTotalSize = total;
        }
        return this.cachedTotalSize;
    }

    public final synchronized int getCount() {
        // The count is not cached, so each call runs a query; the trim loop in EventQueue calls
        // this up to twice per round.
        Cursor cursor = this.database.getWritableDatabase().rawQuery("SELECT COUNT(*) FROM events", null);
        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(cursor, th);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return count;
    }

    public final synchronized long getCounter(String name) {
        // The name is bound as a parameter. A name with no row reads 0, the same as a stored 0.
        Cursor cursor = this.database.getWritableDatabase().rawQuery("SELECT v FROM counters WHERE name=?", new String[]{name});
        long value;
        try {
            value = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(cursor, th);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return value;
    }

    public final synchronized void setCounter(long value, String name) {
        // INSERT OR REPLACE on the name primary key creates the row on first use and overwrites it
        // later.
        this.database.getWritableDatabase().execSQL("INSERT OR REPLACE INTO counters(name, v) VALUES(?, ?)", new Object[]{name, Long.valueOf(value)});
    }

}

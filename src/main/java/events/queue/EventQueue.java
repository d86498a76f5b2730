/*
 * Turns each ingest event into one JSON row and stores it through the shared EventStore, then
 * drops the oldest rows until both the row cap and the size cap hold. Every write to the database
 * locks on the store object, which is also the monitor of the store's synchronized methods.
 * Inserts advance the store's cached total size only when that cache is known. Deletes set the
 * cache to -1 so that the next getTotalSize sums the table again. deleteByIds removes events that
 * are already handled, using only each QueuedEvent's id.
 */
package events.queue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class EventQueue {
    public final EventStore store;

    /**
     * Builds one comma-separated id list and runs a single DELETE, so ids 3, 7 and 9 give "id IN
     * (3,7,9)". An empty list skips the query and leaves the cache alone. The removed sizes are
     * not read, so the cache is reset rather than reduced.
     */
    public final void deleteByIds(List events) {
        ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(events, 10));
        Iterator it = events.iterator();
        while (it.hasNext()) {
            ids.add(Long.valueOf(((QueuedEvent) it.next()).id));
        }
        synchronized (this.store) {
            if (!ids.isEmpty()) {
                this.store.database.getWritableDatabase().execSQL("DELETE FROM events WHERE id IN (" + CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null) + ")");
                this.store.cachedTotalSize = -1L;
            }
        }
    }

    /**
     * The cap on the number of stored rows.
     */
    public final int maxRows = 300000;
    /**
     * 262144000 is 250 × 1024 × 1024, counted in JSON characters, the same unit as the size
     * column.
     */
    public final long maxBytes = 262144000L;

    public EventQueue(EventStore store) {
        this.store = store;
    }

    /**
     * Payload keys found in IngestEvent.RESERVED_KEYS are dropped from the nested payload. Subject,
     * severity, tags and upsert are copied to the top level when present.
     */
    public final boolean insert(IngestEvent ingestEvent) {
        // LinkedHashMap keeps the payload's key order in the nested payload object.
        LinkedHashMap payloadFields = new LinkedHashMap();
        JsonObject payload = ingestEvent.getPayload();
        for (Map.Entry entry : payload.entrySet()) {
            String key = (String) entry.getKey();
            if (!IngestEvent.RESERVED_KEYS.contains(key)) {
                payloadFields.put(entry.getKey(), entry.getValue());
            }
        }
        JsonObject nestedPayload = new JsonObject(payloadFields);
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        // The top-level key order is ts, kind, then subject, severity and tags if present, then
        // payload, dedupeKey, and upsert if present.
        JsonElementBuildersKt.put(jsonObjectBuilder, "ts", Long.valueOf(ingestEvent.getTs()));
        JsonElementBuildersKt.put(jsonObjectBuilder, "kind", ingestEvent.getKind());
        JsonElement subject = payload.get("subject");
        if (subject != null) {
            jsonObjectBuilder.put("subject", subject);
        }
        JsonElement severity = payload.get("severity");
        if (severity != null) {
            jsonObjectBuilder.put("severity", severity);
        }
        JsonElement tags = payload.get("tags");
        if (tags != null) {
            jsonObjectBuilder.put("tags", tags);
        }
        jsonObjectBuilder.put("payload", nestedPayload);
        JsonElementBuildersKt.put(jsonObjectBuilder, "dedupeKey", ingestEvent.getDedupeKey());
        JsonElement upsert = payload.get("upsert");
        if (upsert != null) {
            jsonObjectBuilder.put("upsert", upsert);
        }
        String json = jsonObjectBuilder.build().toString();
        String dedupeKey = ingestEvent.getDedupeKey();
        synchronized (this.store) {
            SQLiteDatabase database = this.store.database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dedupe", dedupeKey);
            contentValues.put("json", json);
            // String.length() counts UTF-16 units, not encoded bytes, so the byte cap is
            // approximate for non-ASCII text.
            contentValues.put("size", Integer.valueOf(json.length()));
            // A row with an existing dedupe value is skipped, -1 is returned, and the stored row
            // stays.
            long rowId = database.insertWithOnConflict("events", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            // A cache of -1 is left unknown, because the next full sum will already include this
            // row.
            if (rowId != -1) {
                long cachedSize = this.store.cachedTotalSize;
                if (cachedSize >= 0) {
                    this.store.cachedTotalSize = cachedSize + json.length();
                }
            }
            if (rowId == -1) {
                return false;
            }
        }
        // addCounter is synchronized on the store instance, so this increment outside the block
        // still excludes other writers.
        this.store.addCounter(1L, "queued");
        // Trim the oldest events while over the limits, at most 50 rounds.
        int roundsLeft = 50;
        // Each round reads the count and the total size afresh, because the delete in the previous
        // round reset the size cache.
        while (this.store.getCount() > this.maxRows || this.store.getTotalSize() > this.maxBytes) {
            int nextRoundsLeft = roundsLeft - 1;
            if (roundsLeft <= 0) {
                return true;
            }
            int excessRows = this.store.getCount() - this.maxRows;
            if (excessRows < 0) {
                excessRows = 0;
            }
            // The round deletes the excess rows, or 500 rows if the size is over its cap, with at
            // least 1. With 300010 rows and the size under the cap, it deletes 10. With the rows
            // under the cap and the size over, it deletes 500.
            int deleteCount = Math.max(excessRows, Math.max(this.store.getTotalSize() > this.maxBytes ? 500 : 0, 1));
            int deletedRows;
            synchronized (this.store) {
                SQLiteDatabase writableDatabase = this.store.database.getWritableDatabase();
                // Ordering by id removes the lowest ids, which are the earliest-inserted rows
                // because the id is AUTOINCREMENT.
                SQLiteStatement deleteStatement = writableDatabase.compileStatement("DELETE FROM events WHERE id IN (SELECT id FROM events ORDER BY id LIMIT " + deleteCount + ")");
                try {
                    deletedRows = deleteStatement.executeUpdateDelete();
                } finally {
                    deleteStatement.close();
                }
                this.store.cachedTotalSize = -1L;
            }
            // Zero deleted rows means the table is empty, so another round could not change
            // anything.
            if (deletedRows == 0) {
                return true;
            }
            // The dropped counter grows by the rows each round actually removed, which can be
            // fewer than deleteCount.
            this.store.addCounter(deletedRows, "dropped");
            roundsLeft = nextRoundsLeft;
        }
        return true;
    }

}

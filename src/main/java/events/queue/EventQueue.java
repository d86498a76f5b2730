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
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * All database writes synchronize on the store, the same monitor its synchronized methods use, so
 * queue writes and store reads never interleave.
 */
public final class EventQueue {
    public final EventStore store;

    public final void deleteByIds(List list) {
        EventStore eventStore = this.store;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(Long.valueOf(((QueuedEvent) it.next()).id));
        }
        synchronized (eventStore) {
            // An empty list runs no statement. Otherwise the size cache is reset so the next total
            // is recomputed.
            if (!arrayList.isEmpty()) {
                eventStore.database.getWritableDatabase().execSQL("DELETE FROM events WHERE id IN (" + CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null) + ")");
                eventStore.cachedTotalSize = -1L;
            }
        }
    }

    /**
     * The cap on the number of stored rows.
     */
    public final int maxRows = 300000;
    /**
     * 262144000 = 250 × 1048576. It is compared with summed JSON string lengths, which count
     * characters, not bytes.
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
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        JsonObject jsonObject = ingestEvent.getPayload();
        for (Map.Entry entry : jsonObject.entrySet()) {
            String str = (String) entry.getKey();
            Set set = IngestEvent.RESERVED_KEYS;
            if (!set.contains(str)) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        JsonObject json = new JsonObject((Map) linkedHashMap);
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(jsonObjectBuilder, "ts", Long.valueOf(ingestEvent.getTs()));
        JsonElementBuildersKt.put(jsonObjectBuilder, "kind", ingestEvent.getKind());
        JsonElement jsonElement = (JsonElement) jsonObject.get("subject");
        if (jsonElement != null) {
            jsonObjectBuilder.put("subject", jsonElement);
        }
        JsonElement jsonElement2 = (JsonElement) jsonObject.get("severity");
        if (jsonElement2 != null) {
            jsonObjectBuilder.put("severity", jsonElement2);
        }
        JsonElement jsonElement3 = (JsonElement) jsonObject.get("tags");
        if (jsonElement3 != null) {
            jsonObjectBuilder.put("tags", jsonElement3);
        }
        jsonObjectBuilder.put("payload", json);
        JsonElementBuildersKt.put(jsonObjectBuilder, "dedupeKey", ingestEvent.getDedupeKey());
        JsonElement jsonElement4 = (JsonElement) jsonObject.get("upsert");
        if (jsonElement4 != null) {
            jsonObjectBuilder.put("upsert", jsonElement4);
        }
        String jsonElement5 = jsonObjectBuilder.build().toString();
        String str2 = ingestEvent.getDedupeKey();
        String str3 = jsonElement5;
        synchronized (this.store) {
            EventDbHelper eventDbHelper = this.store.database;
            SQLiteDatabase database = eventDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dedupe", str2);
            contentValues.put("json", str3);
            contentValues.put("size", Integer.valueOf(str3.length()));
            // Conflict mode 4 is CONFLICT_IGNORE. A row with an existing dedupe value is skipped,
            // -1 is returned, and the stored row stays.
            long insert = database.insertWithOnConflict("events", null, contentValues, 4);
            if (insert != -1) {
                long v = this.store.cachedTotalSize;
                // A negative cache means "unknown" and is left alone, to be recomputed on demand.
                if (v >= 0) {
                    this.store.cachedTotalSize = v + str3.length();
                }
            }
            if (insert == -1) {
                return false;
            }
        }
        // The queued counter counts only rows actually inserted.
        this.store.addCounter(1L, "queued");
        // Trim the oldest events while over the limits, at most 50 rounds.
        int i = 50;
        while (this.store.getCount() > this.maxRows || this.store.getTotalSize() > this.maxBytes) {
            int i2 = i - 1;
            // After 50 delete rounds it stops and still reports success, even if limits are
            // exceeded.
            if (i <= 0) {
                return true;
            }
            EventStore eventStore = this.store;
            int count = eventStore.getCount() - this.maxRows;
            if (count < 0) {
                count = 0;
            }
            // Deletes the row excess, at least 500 when over the byte cap, and never fewer than 1.
            // With 300010 rows under the byte cap, 10 go. Over the byte cap with 1000 rows, 500
            // go.
            int max2 = Math.max(count, Math.max(this.store.getTotalSize() > this.maxBytes ? 500 : 0, 1));
            EventStore eventStore2 = this.store;
            int executeUpdateDelete;
            synchronized (eventStore2) {
                SQLiteDatabase writableDatabase = eventStore2.database.getWritableDatabase();
                // Lowest ids are the oldest rows, so the oldest events are dropped first.
                SQLiteStatement deleteStatement = writableDatabase.compileStatement("DELETE FROM events WHERE id IN (SELECT id FROM events ORDER BY id LIMIT " + max2 + ")");
                try {
                    executeUpdateDelete = deleteStatement.executeUpdateDelete();
                } finally {
                    deleteStatement.close();
                }
                eventStore2.cachedTotalSize = -1L;
            }
            // Nothing left to delete, so it stops rather than loop.
            if (executeUpdateDelete == 0) {
                return true;
            }
            this.store.addCounter(executeUpdateDelete, "dropped");
            i = i2;
        }
        return true;
    }

}

package events.queue;

import java.util.concurrent.TimeUnit;

import kotlinx.serialization.json.JsonObject;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;

public final class EventReporter {
    public static EventQueue queue;
    public static EventUploader worker;
    public static EventStore store;
    /**
     * The 90 s call timeout bounds the whole call, including the 15 s connect and 60 s read
     * limits.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).callTimeout(90, TimeUnit.SECONDS).build();
    public static String appName = "app";
    /**
     * Base of the ingest endpoint; a run points it elsewhere (a local stand-in, say).
     */
    public static String baseUrl = "https://service.example";
    /**
     * Supplies the device id for generated dedupe keys; the runtime that wires the queue sets it.
     */
    public static Function0 deviceIdProvider = () -> "unknown";
    public static volatile boolean stopped;

    /**
     * Returns true only when a new row was stored. It returns false when no queue is set, after
     * stop, on a duplicate dedupe key, or on any exception.
     */
    public static boolean enqueue(String kind, String dedupeKey, long ts, JsonObject payload) {
        String app = appName;
        EventQueue eventQueue = queue;
        boolean inserted = false;
        if (eventQueue != null && !stopped) {
            try {
                String generated;
                if (dedupeKey == null) {
                    // Without a caller key, one is built from the device id provider's value, the
                    // kind, the payload text and the timestamp.
                    String device = (String) deviceIdProvider.invoke();
                    if (StringsKt.isBlank(device)) {
                        device = "unknown";
                    }
                    generated = DedupeKeys.INSTANCE.dedupeKey(device, kind, payload.toString(), ts);
                } else {
                    generated = dedupeKey;
                }
                inserted = eventQueue.insert(new IngestEvent(generated, ts, app, kind, payload));
            } catch (Exception e) {
                // Queueing is best-effort; a failure leaves the event unqueued.
            }
        }
        return inserted;
    }

    /**
     * Returns null until a store is set. The count is 0 while no queue is set.
     */
    public static EventStats stats() {
        EventStore eventStore = store;
        if (eventStore == null) {
            return null;
        }
        EventQueue eventQueue = queue;
        int queued = eventQueue != null ? eventQueue.store.getCount() : 0;
        long sent = eventStore.getCounter("sent");
        long failed = eventStore.getCounter("failed");
        long dropped = eventStore.getCounter("dropped");
        eventStore.getCounter("retries");
        long lastUploadAt = eventStore.getCounter("lastUploadAt");
        eventStore.getCounter("nextAttemptAt");
        return new EventStats(queued, sent, failed, dropped, lastUploadAt);
    }

}

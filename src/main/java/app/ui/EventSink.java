package app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Each send method takes a message string and a callback or task.
 */
public interface EventSink {
    void sendTimed(String str, long changedBits, fun.harshit.keelmail.ui.ContextCallTask contextCallTask);

    void sendWithDetail(String str, String str2, Function0 clickAction);

    void send(String str, Function0 clickAction);
}

package app.ui;

/**
 * Each send method takes a message string and a callback or task.
 */
public interface EventSink {
    void sendTimed(String str, long changedBits, fun.harshit.keelmail.ui.ContextCallTask contextCallTask);

    void sendWithDetail(String str, String str2, X1.a_2 clickAction);

    void send(String str, X1.a_2 clickAction);
}

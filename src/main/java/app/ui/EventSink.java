package app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Each send method takes a message string and a callback or task.
 */
public interface EventSink {
    void showColored(String str, long changedBits, Function0 contextCallTask);

    void showWithAction(String str, String str2, Function0 clickAction);

    void showAction(String str, Function0 clickAction);

    default void show(String str) {
        showWithAction(str, null, null);
    }

    default void show(String str, String str2, Function0 clickAction) {
        showWithAction(str, str2, clickAction);
    }

    default void sendWithDetail(String str, String str2, Function0 clickAction) {
        showWithAction(str, str2, clickAction);
    }
    default void showUndo(String str, Function0 onUndo) {
        showAction(str, onUndo);
    }
}

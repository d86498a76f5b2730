/*
 * A message-display contract with three abstract entry points. The default helpers forward to
 * them: both show overloads and sendWithDetail go to showWithAction, showUndo goes to showAction,
 * and show(message) passes a null label and a null callback.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public interface EventSink {
    void showColored(String message, long durationMs, Function0 onUndo);

    void showWithAction(String message, String actionLabel, Function0 onAction);

    void showAction(String message, Function0 onAction);

    default void show(String message) {
        showWithAction(message, null, null);
    }

    default void show(String message, String actionLabel, Function0 onAction) {
        showWithAction(message, actionLabel, onAction);
    }

    default void sendWithDetail(String message, String actionLabel, Function0 onAction) {
        showWithAction(message, actionLabel, onAction);
    }
    default void showUndo(String message, Function0 onUndo) {
        showAction(message, onUndo);
    }
}

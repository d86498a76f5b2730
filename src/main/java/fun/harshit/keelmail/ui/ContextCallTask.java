package fun.harshit.keelmail.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.ui.EventSink;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument task that holds a context, a long and two holders, and forwards the same four to
 * openMessage on every call.
 */
public final class ContextCallTask implements Function0 {
  public final long handler;
  public final Context first;
  public final EventSink second;
  public final MutableState third;
  /**
   * The constructor takes the long second, not first, so callers must follow this order.
   */
  public ContextCallTask(Context first, long handler, EventSink second, MutableState third) {
    this.first = first;
    this.handler = handler;
    this.second = second;
    this.third = third;
  }

  @Override public Object invoke() {
    return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.openMessage(first, handler, second, third);
  }
}

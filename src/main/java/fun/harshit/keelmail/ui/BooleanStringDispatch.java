package fun.harshit.keelmail.ui;

import androidx.compose.runtime.MutableState;
import app.ui.EventSink;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 expects a Boolean for the toggle. Every other kind expects a String and submits it, both
 * using the same state and holder.
 */
public final class BooleanStringDispatch implements Function1 {
  public final int kind;
  public final EventSink state;
  public final MutableState handler;
  public BooleanStringDispatch(EventSink state, MutableState handler, int kind) {
    this.kind = kind;
    this.state = state;
    this.handler = handler;
  }

  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return MailAppKt$MailApp$2$1$2.onToggle(state, handler, (Boolean) boundArg);
      default: return MailAppKt$MailApp$2$1$2.onTextSubmit(state, handler, (String) boundArg);
    }
  }
}

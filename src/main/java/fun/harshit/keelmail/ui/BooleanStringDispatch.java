package fun.harshit.keelmail.ui;

import H1.y2;

public final class BooleanStringDispatch implements X1.c_2 {
  public final int kind;
  public final y2 state;
  public final P.h0_2 handler;
  public BooleanStringDispatch(y2 state, P.h0_2 handler, int kind) {
    this.kind = kind;
    this.state = state;
    this.handler = handler;
  }

  /**
   * The cast follows kind, so passing a String with kind 0 throws ClassCastException.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return MailAppKt$MailApp$2$1$2.onToggle(state, handler, (Boolean) boundArg);
      default: return MailAppKt$MailApp$2$1$2.onTextSubmit(state, handler, (String) boundArg);
    }
  }
}

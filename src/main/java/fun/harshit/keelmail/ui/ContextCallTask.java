package fun.harshit.keelmail.ui;

import H1.y2;

import android.content.Context;

public final class ContextCallTask implements X1.a_2 {
  /**
   * A long value, not a callback object; it is passed second to openMessage.
   */
  public final long handler;
  public final Context first;
  public final y2 second;
  public final P.h0_2 third;
  public ContextCallTask(Context first, long handler, y2 second, P.h0_2 third) {
    this.first = first;
    this.handler = handler;
    this.second = second;
    this.third = third;
  }

  @Override public Object invoke() {
    return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.openMessage(first, handler, second, third);
  }
}

package fun.harshit.keelmail.ui;

import java.util.List;

public final class ListDispatch implements X1.c_2 {
  public final int kind;
  /**
   * Typed Object because kinds 0 to 2 cast it to List while the default branch casts it to o.d_2.
   */
  public final Object items;
  public ListDispatch(Object items, int kind) {
    this.kind = kind;
    this.items = items;
  }

  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.RuleEditorKt$RuleEditor$1$1$5.toggleInList((List) items, (String) boundArg);
      case 1: return RuleEditorKt.addToList((List) items, (String) boundArg);
      case 2: return RuleEditorKt.removeFromList((List) items, (String) boundArg);
      default: return fun.harshit.keelmail.ui.MailboxKt.drawBackground((o.d_2) items, (k0.f_2) boundArg);
    }
  }
}

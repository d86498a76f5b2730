package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Scope;
import fun.harshit.keelmail.data.Msg;

public final class RuleStringDispatch implements X1.c_2 {
  public final int kind;
  public final X1.c_2 delegate;
  public RuleStringDispatch(X1.c_2 delegate, int kind) {
    this.kind = kind;
    this.delegate = delegate;
  }

  /**
   * Kinds 0 and 1 serve the mail screen with a Msg or a Scope. Kinds 2 to 4 pass a picked String
   * to the rule editor. Kind 5 and any unlisted kind pass an Integer to onNumberPicked.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailPage$list$1.onMessageSelected(delegate, (Msg) boundArg);
      case 1: return MailAppKt.selectScope(delegate, (Scope) boundArg);
      case 2: return RuleEditorKt.onFieldPicked(delegate, (String) boundArg);
      case 3: return fun.harshit.keelmail.ui.RuleEditorKt.onOperatorPicked(delegate, (String) boundArg);
      case 4: return fun.harshit.keelmail.ui.RuleEditorKt.onActionPicked(delegate, (String) boundArg);
      default: return RuleEditorKt.onNumberPicked(delegate, (Integer) boundArg);
    }
  }
}

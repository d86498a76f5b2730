package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.OnNoReply;
import fun.harshit.keelmail.core.Rule;

public final class RuleReplyDispatch implements X1.c_2 {
  public final int kind;
  public final Rule rule;
  public final OnNoReply reply;
  public final P.h0_2 handler;
  public RuleReplyDispatch(Rule rule, OnNoReply reply, P.h0_2 handler, int kind) {
    this.kind = kind;
    this.rule = rule;
    this.reply = reply;
    this.handler = handler;
  }

  /**
   * Kind 0 expects an Integer for onNoReplyDaysChange, and kinds 1, 2 and the default expect a
   * String for subject, body and target. Any kind outside 0 to 3 also reaches
   * onNoReplyTargetChange.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.RuleEditorKt$RuleEditor$1$1$2.onNoReplyDaysChange(rule, reply, handler, (Integer) boundArg);
      case 1: return RuleEditorKt$RuleEditor$1$1$2.onNoReplySubjectChange(rule, reply, handler, (String) boundArg);
      case 2: return RuleEditorKt$RuleEditor$1$1$2.onNoReplyBodyChange(rule, reply, handler, (String) boundArg);
      default: return RuleEditorKt$RuleEditor$1$1$2.onNoReplyTargetChange(rule, reply, handler, (String) boundArg);
    }
  }
}

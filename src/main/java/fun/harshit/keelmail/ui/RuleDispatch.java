package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Gate;
import fun.harshit.keelmail.core.MailCondition;
import fun.harshit.keelmail.core.Rule;
import fun.harshit.keelmail.core.Schedule;

public final class RuleDispatch implements X1.c_2 {
  public final int kind;
  public final P.h0_2 handler;
  public final Rule rule;
  public RuleDispatch(int kind, Rule rule, P.h0_2 handler) {
    this.kind = kind;
    this.handler = handler;
    this.rule = rule;
  }

  /**
   * Kinds 0, 8 and 9 take an Integer and pass it before rule and handler, while every other kind
   * passes rule and handler first and the value last. Kind 1 expects a Schedule, kind 2 a
   * MailCondition and kind 4 a Gate. Kinds 7 and 10 expect a Boolean, and kinds 3, 5, 6 and the
   * default expect a String. Kind 11 and any unlisted value call renameRule.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return RuleEditorKt$RuleEditor$1$1$2.onCountChange((Integer) boundArg, rule, handler);
      case 1: return RuleEditorKt$RuleEditor$1$1$2.onScheduleChange(rule, handler, (Schedule) boundArg);
      case 2: return RuleEditorKt$RuleEditor$1$1$2.onConditionChange(rule, handler, (MailCondition) boundArg);
      case 3: return RuleEditorKt$RuleEditor$1$1$2.onNameChange(rule, handler, (String) boundArg);
      case 4: return RuleEditorKt$RuleEditor$1$1$3.onGateChange(rule, handler, (Gate) boundArg);
      case 5: return RuleEditorKt$RuleEditor$1$1$4.onActionTextChange(rule, handler, (String) boundArg);
      case 6: return RuleEditorKt$RuleEditor$1$1$5.onValueChange(rule, handler, (String) boundArg);
      case 7: return RuleEditorKt$RuleEditor$1$1$5.onEnabledChange(rule, handler, (Boolean) boundArg);
      case 8: return RuleEditorKt$RuleEditor$1$1$5.onLimitChange((Integer) boundArg, rule, handler);
      case 9: return RuleEditorKt$RuleEditor$1$1$5.onDelayChange((Integer) boundArg, rule, handler);
      case 10: return RuleEditorKt$RuleEditor$1$1$5.onNotifyChange(rule, handler, (Boolean) boundArg);
      default: return fun.harshit.keelmail.ui.RuleEditorKt.renameRule(rule, handler, (String) boundArg);
    }
  }
}

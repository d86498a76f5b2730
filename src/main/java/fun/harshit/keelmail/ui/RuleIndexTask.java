package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.Rule;

public final class RuleIndexTask implements X1.a_2 {
  public final int index;
  public final Rule rule;
  public final P.h0_2 handler;
  public final int kind;
  /**
   * This three-argument form always sets kind 2, which invoke sends to removeAction.
   */
  public RuleIndexTask(int index, Rule rule, P.h0_2 handler) {
    this.kind = 2;
    this.rule = rule;
    this.index = index;
    this.handler = handler;
  }

  /**
   * Kind 0 moves the action up and kind 1 moves it down; any other value removes it, just like the
   * three-argument form.
   */
  public RuleIndexTask(Rule rule, P.h0_2 handler, int index, int kind) {
    this.kind = kind;
    this.index = index;
    this.rule = rule;
    this.handler = handler;
  }

  @Override public Object invoke() {
    switch (kind) {
      case 0: return RuleEditorKt$RuleEditor$1$1$4$1$1.moveActionUp(index, rule, handler);
      case 1: return RuleEditorKt$RuleEditor$1$1$4$1$1.moveActionDown(index, rule, handler);
      default: return RuleEditorKt$RuleEditor$1$1$4$1$1.removeAction(index, rule, handler);
    }
  }
}

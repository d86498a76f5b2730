/*
 * Routes a recomposition callback to one of three row composables, chosen by which constructor
 * built the instance: a chip row, an automation item row or a rule editor action row. Each
 * constructor stores its arguments in the five generic slots in its own order, and invoke casts
 * them back in that same order. A constructor's slot assignment and its branch in invoke must
 * therefore change together. flags carries the captured int on to the target.
 */
package app.ui;

import base.Unit;
import functions.ClickAction;
import functions.ContentFunction;
import functions.Function1;
import fun.harshit.keelmail.core.Action;
import fun.harshit.keelmail.ui.AutomationUiKt;
import fun.harshit.keelmail.ui.RuleEditorKt;
import modifier.Modifier;
import runtime.ComposeUtils;
import runtime.Composer2;
import vector.VectorIcon;

import java.util.List;
import java.util.Map;

public final class SwitchableLambda implements ContentFunction {
     public final Object first;
     public final Object second;
     public final Object third;
     public final Object fourth;
     public final Object fifth;

     public final int flags;
     public final int index;

     public SwitchableLambda(List list, Modifier modifier, String str, String str2, VectorIcon icon, int i) {
          this.index = 0;
          this.second = list;
          this.first = modifier;
          this.third = str;
          this.fourth = str2;
          this.fifth = icon;
          this.flags = i;
     }

     public SwitchableLambda(String str, Function1 function1, ClickAction onClick, ClickAction onEdit, ClickAction onDelete, int i) {
          this.index = 1;
          this.third = str;
          this.second = function1;
          this.first = onClick;
          this.fourth = onEdit;
          this.fifth = onDelete;
          this.flags = i;
     }

     public SwitchableLambda(Action action, List list, Map map, ClickAction onRemove, Function1 onChange, int i) {
          this.index = 2;
          this.first = action;
          this.second = list;
          this.third = map;
          this.fourth = onRemove;
          this.fifth = onChange;
          this.flags = i;
     }

     @Override
     public final Object invoke(Object obj, Object obj2) {
          Composer2 composer = (Composer2) obj;
          // The incoming int is unboxed for every branch, but only branches 1 and 2 pass it on;
          // branch 0 derives its changed value from flags instead.
          int intValue = ((Integer) obj2).intValue();
          switch (this.index) {
               case 0:
                    ((Integer) obj2).getClass();
                    // For the chip row, the low bit of flags is forced on before the value goes
                    // through updateChangedFlags.
                    ComposeScreens.chipRow(
                         (List) this.second,
                         (Modifier) this.first,
                         (String) this.third,
                         (String) this.fourth,
                         (VectorIcon) this.fifth,
                         composer,
                         ComposeUtils.updateChangedFlags(this.flags | 1));
                    return Unit.INSTANCE;
               case 1:
                    // The item row and action row branches return the target's own result rather
                    // than Unit.
                    return AutomationUiKt.itemRow((String) this.third, (Function1) this.second, (ClickAction) this.first, (ClickAction) this.fourth, (ClickAction) this.fifth, this.flags, composer, intValue);
               default:
                    return RuleEditorKt.actionRow((Action) this.first, (List) this.second, (Map) this.third, (ClickAction) this.fourth, (Function1) this.fifth, this.flags, composer, intValue);
          }
     }
}

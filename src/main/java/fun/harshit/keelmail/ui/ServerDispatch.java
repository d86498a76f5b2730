package fun.harshit.keelmail.ui;

import android.content.Context;

import fun.harshit.keelmail.core.Route;

import java.time.LocalDate;
import java.util.List;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both captured values are plain Object. Each kind casts them to its own pair, so callers must
 * build first and second with the types that kind's case expects.
 */
public final class ServerDispatch implements Function1 {
  public final int kind;
  public final Object first;
  public final Object second;
  /**
   * The kind sits between the two values in the constructor's argument order.
   */
  public ServerDispatch(Object first, int kind, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * The argument is a Long for kinds 5 and 7, a LocalDate for 6, a LazyListScope for 3, a SemanticsPropertyReceiver for 4,
   * and a String for 0 to 2.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.onServerChange((Route.Servers) first, (MutableState) second, (String) boundArg);
      case 1: return fun.harshit.keelmail.ui.MailAppKt$MailPage$detail$1.showDetail((Function2) first, (List) second, (String) boundArg);
      case 2: return fun.harshit.keelmail.ui.SettingsUiKt$SettingsScreen$1$1$4.applyChoice((Context) first, (MutableIntState) second, (String) boundArg);
      case 3: return fun.harshit.keelmail.ui.MailAppKt.onItemEvent((List) first, (Function1) second, (LazyListScope) boundArg);
      case 4: return fun.harshit.keelmail.ui.MailboxKt.rowSemantics((String) first, (List) second, (SemanticsPropertyReceiver) boundArg);
      case 5: return SettingsUiKt.onTimePicked((Context) first, (MutableState) second, (Long) boundArg);
      case 6: return SheetsKt.onDatePicked((MutableLongState) first, (MutableState) second, (LocalDate) boundArg);
      default: return SheetsKt.onTimeChosen((Function1) first, (MutableState) second, (Long) boundArg);
    }
  }
}

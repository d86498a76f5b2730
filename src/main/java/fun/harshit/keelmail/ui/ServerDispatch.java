package fun.harshit.keelmail.ui;

import P.f0_2;

import android.content.Context;

import fun.harshit.keelmail.core.Route;

import java.time.LocalDate;
import java.util.List;

public final class ServerDispatch implements X1.c_2 {
  public final int kind;
  /**
   * Its expected type for kinds 0 to 7 is, in order: Route.Servers, X1.e_2, Context, List, String,
   * Context, f0_2 and X1.c_2.
   */
  public final Object first;
  /**
   * Its expected type for kinds 0 to 7 is, in order: P.h0_2, List, P.e0_2, X1.c_2, List, P.h0_2,
   * P.h0_2 and P.h0_2.
   */
  public final Object second;
  /**
   * The kind sits between the two objects in the parameter list, so the call order is (first,
   * kind, second).
   */
  public ServerDispatch(Object first, int kind, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * A mismatch between kind and the stored objects surfaces only here, as a ClassCastException,
   * and not at construction.
   */
  @Override public Object invoke(Object boundArg) {
    switch (kind) {
      case 0: return fun.harshit.keelmail.ui.MailAppKt$MailApp$2$1$2.onServerChange((Route.Servers) first, (P.h0_2) second, (String) boundArg);
      case 1: return fun.harshit.keelmail.ui.MailAppKt$MailPage$detail$1.showDetail((X1.e_2) first, (List) second, (String) boundArg);
      case 2: return fun.harshit.keelmail.ui.SettingsUiKt$SettingsScreen$1$1$4.applyChoice((Context) first, (P.e0_2) second, (String) boundArg);
      case 3: return fun.harshit.keelmail.ui.MailAppKt.onItemEvent((List) first, (X1.c_2) second, (v.r_2) boundArg);
      case 4: return fun.harshit.keelmail.ui.MailboxKt.rowSemantics((String) first, (List) second, (G0.A_2) boundArg);
      case 5: return SettingsUiKt.onTimePicked((Context) first, (P.h0_2) second, (Long) boundArg);
      case 6: return SheetsKt.onDatePicked((f0_2) first, (P.h0_2) second, (LocalDate) boundArg);
      default: return SheetsKt.onTimeChosen((X1.c_2) first, (P.h0_2) second, (Long) boundArg);
    }
  }
}

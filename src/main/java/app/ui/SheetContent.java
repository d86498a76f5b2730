package app.ui;

import fun.harshit.keelmail.ui.SheetsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SheetContent implements Function2 {
  public final int variant;

  public final String text;
  
  public final Object value;
  
  public final int flags;
  
  public final Function icon;
  
  public final Function0 onClick;
  
  public SheetContent(
      final String text,
      final Object value,
      final Function0 onClick,
      final Function icon,
      final int flags,
      final int variant) {
    this.variant = variant;
    this.text = text;
    this.value = value;
    this.onClick = onClick;
    this.icon = icon;
    this.flags = flags;
  }

  
  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // Variant 0 needs value to be a Modifier and icon a Function3. Any other variant needs a Long and
    // a Function1, or the casts throw.
    switch (variant) {
      case 0: {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        UiComponents.TopBar(this.text, (Modifier) this.value, this.onClick, (Function3) this.icon, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
      }
      
      default: {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Unlike variant 0, this path passes the raw changed value and returns whatever
        // renderMoveSheet returns.
        return SheetsKt.renderMoveSheet(this.text, (Long) this.value, this.onClick, (Function1) this.icon, this.flags, composer, changed);
      }
    }
  }
}

package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipContent implements Function2 {
  public final int variant;

  public final String label;
  
  public final Modifier style;
  
  public final String subtitle;
  
  public final Function0 onClick;
  
  public final int flags;

  
  /**
   * Both constructors take the same types in a different order. Whether onClick or subtitle comes
   * third decides the variant: 0 gives showErrorWithRetry, and 1 gives showVersionInfo.
   */
  public ChipContent(
      final String label,
      final Modifier style,
      final Function0 onClick,
      final String subtitle,
      int flags) {
    this.variant = 0;
    this.label = label;
    this.style = style;
    this.subtitle = subtitle;
    this.onClick = onClick;
    this.flags = flags;
  }

  public ChipContent(
      final String label,
      final Modifier style,
      final String subtitle,
      final Function0 onClick,
      int flags) {
    this.variant = 1;
    this.label = label;
    this.style = style;
    this.subtitle = subtitle;
    this.onClick = onClick;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object o1, final Object o2) {
    switch (variant) {
      case 0: {
        Composer composer = (Composer) o1;
        ((Integer) o2).intValue();
        // These calls take flags first, with the low bit set, then composer, then the stored
        // values in reverse.
        BackgroundComposables.showErrorWithRetry(
            RecomposeScopeImplKt.updateChangedFlags(flags | 1),
            composer,
            onClick,
            style,
            label,
            subtitle);
        return Unit.INSTANCE;
      }

      default: {
        Composer composer = (Composer) o1;
        ((Integer) o2).intValue();
        BackgroundComposables.showVersionInfo(
            RecomposeScopeImplKt.updateChangedFlags(flags | 1),
            composer,
            onClick,
            style,
            label,
            subtitle);
        return Unit.INSTANCE;
      }
    }
  }
}

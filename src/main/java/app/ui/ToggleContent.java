package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleContent implements Function2 {
  public final boolean checked;
  
  public final boolean enabled;
  
  public final Modifier style;
  
  public final int flags;
  
  public ToggleContent(
      final boolean checked,
      final Modifier style,
      final boolean enabled,
      final int flags) {
    this.checked = checked;
    this.style = style;
    this.enabled = enabled;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    ((Integer) changedArg).intValue();
    // Only the type of changedArg matters. The saved flags are sent with the lowest bit forced on.
    BackgroundComposables.showToggle(this.checked, this.style, this.enabled, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
    return Unit.INSTANCE;
  }
}

package fun.harshit.keelmail.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument function. The first argument must be a Composer and the second an Integer. Kind 0
 * builds an account row, and any other value builds an action row, both from the same title, three
 * tasks and mode.
 */
public final class SettingsFormFunction implements Function2 {
  public final int mode;
  public final int kind;
  public final String title;
  public final Function0 first;
  public final Function0 second;
  public final Function0 third;
  public SettingsFormFunction(String title, Function0 first, Function0 second, Function0 third, int mode, int kind) {
    this.kind = kind;
    this.title = title;
    this.first = first;
    this.second = second;
    this.third = third;
    this.mode = mode;
  }

  /**
   * These parameters hide the fields of the same name, hence this.first for the captured task.
   */
  @Override public Object invoke(Object first, Object second) {
    switch (kind) {
      case 0: return SettingsUiKt.accountRowContent(title, this.first, this.second, this.third, mode, (Composer) first, (Integer) second);
      default: return SettingsUiKt.actionRowContent(title, this.first, this.second, this.third, mode, (Composer) first, (Integer) second);
    }
  }
}

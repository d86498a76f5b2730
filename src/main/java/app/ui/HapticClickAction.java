package app.ui;

import android.os.Build;
import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HapticClickAction implements Function0 {
  public final View view;

  public final boolean hapticsEnabled;
  
  public final int flags;
  
  public final Function1 onClick;
  
  public HapticClickAction(
      final boolean hapticsEnabled,
      final View view,
      final Function1 onClick,
      final int flags) {
    this.hapticsEnabled = hapticsEnabled;
    this.view = view;
    this.onClick = onClick;
    this.flags = flags;
  }

  @Override
  public final Object invoke() {
    boolean hapticsEnabled = this.hapticsEnabled;
    
    View target;
    int feedback;
    // Feedback plays only when hapticsEnabled is false and isFeatureEnabled returns true. onClick
    // runs either way, with flags as its argument.
    if (!hapticsEnabled && Kit.hapticsEnabled()) {
      int sdk = Build.VERSION.SDK_INT;
      
      // Newer platforms get a different feedback constant
      if (sdk >= 34) {
        feedback = 26;
      } else {
        feedback = 4;
      }
      
      target = this.view;
      
      target.performHapticFeedback(feedback);
    }
    
    this.onClick.invoke(this.flags);
    
    return Unit.INSTANCE;
  }
}

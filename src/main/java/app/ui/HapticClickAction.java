package app.ui;

import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HapticClickAction implements Function0 {
  public final View view;

  public final boolean suppressed;
  
  public final int index;
  
  public final Function1 onClick;
  
  public HapticClickAction(
      final boolean suppressed,
      final View view,
      final Function1 onClick,
      final int index) {
    this.suppressed = suppressed;
    this.view = view;
    this.onClick = onClick;
    this.index = index;
  }

  @Override
  public final Object invoke() {
    int feedback;
    // Feedback plays only when suppressed is false and Kit.hapticsEnabled() returns true. onClick
    // runs either way, with index as its argument.
    if (!this.suppressed && Kit.hapticsEnabled()) {
      // Newer platforms get a different feedback constant
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        feedback = HapticFeedbackConstants.SEGMENT_TICK;
      } else {
        feedback = HapticFeedbackConstants.CLOCK_TICK;
      }
      
      this.view.performHapticFeedback(feedback);
    }
    
    this.onClick.invoke(this.index);
    
    return Unit.INSTANCE;
  }
}

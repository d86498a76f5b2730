/*
 * Wraps a boolean callback so that each new value first triggers haptic feedback on the view and
 * then reaches the callback. Variant 0 depends on a global haptics switch and chooses the feedback
 * constant from the API level and the new value. Other variants read the haptics setting from the
 * theme.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import core.Failure;
import core.Unit;
import functions.Function1;
import results.Results;

public final class HapticFeedbackHandler implements Function1 {
	public final int variant;
	public final View view;
	public final Function1 callback;

	public HapticFeedbackHandler(View view, Function1 callback, int i) {
		this.variant = i;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.variant) {
			case 0: {
				boolean booleanValue = ((Boolean) obj).booleanValue();
				if (Visuals.hapticsEnabled()) {
					// Toggle on/off feedback constants exist only from API 34
					int i = Build.VERSION.SDK_INT >= 34 ? (booleanValue ? 21 : 22) : 6;
					this.view.performHapticFeedback(i);
				}
				// In both branches the callback runs whether or not feedback was performed, so
				// haptics never block the change itself.
				this.callback.invoke(Boolean.valueOf(booleanValue));
				return Unit.INSTANCE;
			}
			default: {
				boolean booleanValue2 = ((Boolean) obj).booleanValue();
				Object obj2;
				try {
					// An exception thrown while reading the theme is caught and stored as a
					// failure result instead of propagating.
					obj2 = ThemeProvider.current().effects.haptics;
				} catch (Throwable th) {
					obj2 = Results.createFailure(th);
				}
				// An unreadable setting counts as enabled
				if ((Boolean) (obj2 instanceof Failure ? Boolean.TRUE : obj2)) {
					this.view.performHapticFeedback(4);
				}
				this.callback.invoke(Boolean.valueOf(booleanValue2));
				return Unit.INSTANCE;
			}
		}
	}
}

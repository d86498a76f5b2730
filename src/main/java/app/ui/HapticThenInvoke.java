/*
 * Wraps a callback so that, when invoked, it may first request haptic feedback from the stored
 * View, then always calls the callback and returns J1.G.a. The mode chosen at construction picks
 * the feedback constant and the gate: modes 0, 1, 2, 4 and 5 ask
 * ComposeScreens.isFeatureEnabled(), while mode 3 and every other value read the hapticFeedback
 * setting from AppContext.
 */
package app.ui;

import android.os.Build;
import android.view.View;

public final class HapticThenInvoke implements X1.a_2 {

    public final int flags1;

    /**
     * Holds the View passed as the constructor's callback parameter; every mode sends feedback to
     * it.
     */
    public final View visible;

    /**
     * Run after any feedback in every mode, even when the gate skips the feedback.
     */
    public final X1.a_2 label;

    public HapticThenInvoke(View callback, X1.a_2 index, int mode) {
        
        this.flags1 = mode;
        this.visible = callback;
        this.label = index;
    }
    @Override
    public final Object invoke() {
        switch (this.flags1) {
            case 0:
                if (ComposeScreens.isFeatureEnabled()) {
                    this.visible.performHapticFeedback(6);
                }
                this.label.invoke();
                return J1.G.a;
            case 1:
                if (ComposeScreens.isFeatureEnabled()) {
                    // On SDK_INT 34 or later the constant is 26, on older releases 4.
                    int i = Build.VERSION.SDK_INT >= 34 ? 26 : 4;
                    this.visible.performHapticFeedback(i);
                }
                this.label.invoke();
                return J1.G.a;
            case 2:
                if (ComposeScreens.isFeatureEnabled()) {
                    this.visible.performHapticFeedback(0);
                }
                this.label.invoke();
                return J1.G.a;
            case 3: {
                Object hapticsSetting;
                try {
                    hapticsSetting = AppContext.get().settings.hapticFeedback;
                } catch (Throwable e) {
                    // A Throwable from AppContext.get() or the settings read is caught and handed
                    // to r0.f_2.m, and is not rethrown here.
                    hapticsSetting = r0.f_2.m(e);
                }
                Boolean bool = Boolean.TRUE;
                // a failed read counts as enabled
                if (hapticsSetting instanceof J1.m_2) {
                    hapticsSetting = bool;
                }
                if (((Boolean) hapticsSetting).booleanValue()) {
                    this.visible.performHapticFeedback(4);
                }
                this.label.invoke();
                return J1.G.a;
            }
            case 4:
                if (ComposeScreens.isFeatureEnabled()) {
                    this.visible.performHapticFeedback(6);
                }
                this.label.invoke();
                return J1.G.a;
            case 5:
                if (ComposeScreens.isFeatureEnabled()) {
                    this.visible.performHapticFeedback(0);
                }
                this.label.invoke();
                return J1.G.a;
            // Any mode other than 0 to 5 runs the same setting-gated path as mode 3.
            default: {
                Object hapticsSetting2;
                try {
                    hapticsSetting2 = AppContext.get().settings.hapticFeedback;
                } catch (Throwable e) {
                    hapticsSetting2 = r0.f_2.m(e);
                }
                Boolean bool2 = Boolean.TRUE;
                if (hapticsSetting2 instanceof J1.m_2) {
                    hapticsSetting2 = bool2;
                }
                if (((Boolean) hapticsSetting2).booleanValue()) {
                    this.visible.performHapticFeedback(4);
                }
                this.label.invoke();
                return J1.G.a;
            }
        }
    }
}

/*
 * Packs unrelated no-argument actions into one ClickAction type, choosing the behavior by the kind
 * given to the constructor and casting the two captured objects to suit that kind. Kinds 0 to 2
 * perform UI side effects and return Unit: they reset a text value and clear focus, run a callback
 * and then an item action, or set the system bar icon appearance. Kinds 3 and 4 forward to sync
 * helpers, and higher kinds build serialization descriptors or JSON name maps, returning whatever
 * those calls produce. A kind that does not match the captured types throws ClassCastException on
 * invoke.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.ui.focus.FocusOwnerImpl;

import base.Unit;
import controller.InsetsController;
import focus.FocusHandle;
import functions.ClickAction;
import functions.Function1;
import fun.harshit.keelmail.data.ComposeData;
import fun.harshit.keelmail.sync.MailSync;
import fun.harshit.keelmail.sync.SyncRuntime;
import insets.InsetsControllerApi20;
import insets.InsetsControllerApi30;
import insets.KeyboardController;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

public final class DispatchAction implements ClickAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchAction(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                ((Function1) this.first).invoke("");
                FocusOwnerImpl focusOwner = (FocusOwnerImpl) ((FocusHandle) this.second);
                focusOwner.clearFocus(8, false, true);
                return Unit.INSTANCE;
            case 1:
                ClickAction function0 = (ClickAction) this.first;
                MailItemConfig config = (MailItemConfig) this.second;
                // The captured function runs before the config's onAction, so anything it changes
                // is already visible to that action.
                function0.invoke();
                config.onAction.invoke();
                return Unit.INSTANCE;
            case 2:
                View view = (View) this.first;
                Context context = view.getContext();
                // Only an Activity context yields a window; any other context skips the appearance
                // change entirely.
                Window window = context instanceof Activity ? ((Activity) context).getWindow() : null;
                if (window != null) {
                    InsetsController controller;
                    // API level 30 and above get InsetsControllerApi30, while lower levels get
                    // InsetsControllerApi20, and both are built from the same window.
                    if (Build.VERSION.SDK_INT >= 30) {
                        KeyboardController keyboardController = new KeyboardController(view, 21);
                        keyboardController.view = view;
                        controller = new InsetsControllerApi30(window);
                    } else {
                        controller = new InsetsControllerApi20(window);
                    }
                    // light system bar icons only when the dark appearance is off
                    controller.setAppearanceLightStatusBars(!((SystemBarState) this.second).isDark);
                    controller.setAppearanceLightNavigationBars(!((SystemBarState) this.second).isDark);
                }
                return Unit.INSTANCE;
            case 3:
                    return MailSync.composeMessage((ComposeData) this.first, (String) this.second);
            case 4:
                    return SyncRuntime.createRunner((ClickAction) this.first, (Context) this.second);
            case 5:
                return SealedClassSerializer.createDescriptor((String) this.first, (SealedClassSerializer) this.second);
            case 6:
                return EnumSerializer.createDescriptor((EnumSerializer) this.first, (String) this.second);
            case 7:
                return ObjectSerializer.createDescriptor((String) this.first, (ObjectSerializer) this.second);
            case 8:
                return JsonNamesMapKt.buildDeserializationNamesMap((SerialDescriptor)this.first, (Json)this.second);
            default:
                // Every kind above 7 lands here, so an unexpected kind still tries to build
                // serialization names and fails only if the casts do.
                return JsonNamesMapKt.buildSerializationNames((SerialDescriptor) this.first, ((JsonNamingStrategy) this.second));
        }
    }
}
